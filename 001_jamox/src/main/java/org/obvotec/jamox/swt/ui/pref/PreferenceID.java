/*
 * Defines string IDs for the preference pages, one constant per page, each formed as
 * "views.preference." followed by a page name. The preference page classes in this package take
 * such an id in their constructors.
 */
package org.obvotec.jamox.swt.ui.pref;

/**
 * PreferenceIDは、環境設定用のIDを定義したクラスです。
 * 
 */
public class PreferenceID {
	public static final String VALIDATE = "views.preference.ValidatePreferencePage"; //$NON-NLS-1$
	public static final String GENERAL = "views.preference.JamoxPreferencePage"; //$NON-NLS-1$
	public static final String SIMULATION = "views.preference.SimulationPreferencePage"; //$NON-NLS-1$
	public static final String BODE_PLOT = "views.preference.BodePlotPreferencePage"; //$NON-NLS-1$
	public static final String NYQUIST_PLOT = "views.preference.NyquistPlotPreferencePage"; //$NON-NLS-1$
	public static final String LINEAR = "views.preference.LinearSystemPreferencePage"; //$NON-NLS-1$
	public static final String SHOW = "views.preference.BlockDiagramPreferencePage"; //$NON-NLS-1$
	public static final String CLASS_PATH = "views.preference.ClassPathPreferencePage"; //$NON-NLS-1$
	public static final String DEBUG = "views.preference.DebugPreferencePage"; //$NON-NLS-1$

	/** LibraryPreferencePage name */
	public static final String LIBRARY = "views.preference.LibraryPreferencePage"; //$NON-NLS-1$

	/**
	 * A string page ID, separate from the int constant of the same name in
	 * NyquistPlotPreferencePage.
	 */
	public static final String GNUPLOT = "views.preference.gnuplotPreferencePage"; //$NON-NLS-1$
	public static final String REALTIME = "views.preference.RealTimeCodeGeneraterPreferencePage"; //$NON-NLS-1$
}
