package org.obvotec.jamox.swt.ui.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * ファイルツリー用のコンテンツプロバイダ
 * 
 * 
 */
public class FileTreeContentProvider implements ITreeContentProvider {

	/** 表示対象とする拡張子リスト */
	private static Set<String> EXTENTION_SET;
	static {
		EXTENTION_SET = new HashSet<String>();
		EXTENTION_SET.add(".jamox");
		EXTENTION_SET.add(".jul");
		EXTENTION_SET.add(".mm");
		EXTENTION_SET.add(".mx");
		EXTENTION_SET.add(".mat");
		EXTENTION_SET.add(".ls");
		EXTENTION_SET.add(".class");
		EXTENTION_SET.add(".java");
		EXTENTION_SET.add(".csml");
		EXTENTION_SET.add(".xml");
		EXTENTION_SET.add(".pdf");
	}

  private static final Comparator<File> FILE_COMPARATOR = new FileComparator();

  /**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param inputElement File
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		File[] listFiles = ((File) inputElement).listFiles();
		if (listFiles == null) {
			return new File[0];
		}
		
		Arrays.sort(listFiles, FILE_COMPARATOR);

		List<File> childrenList = new ArrayList<File>();
		for (File file : listFiles) {
			if (this.isElementable(file)) {
				childrenList.add(file);
			}
		}

		File[] childrens = new File[childrenList.size()];
		childrenList.toArray(childrens);

		return childrens;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param parentElement File
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	public Object[] getChildren(Object parentElement) {
		return this.getElements(parentElement);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param element File
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	@Override
	public Object getParent(Object element) {
		return ((File) element).getParentFile();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param element File
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public boolean hasChildren(Object element) {
		File file = (File) element;
		File[] result = file.listFiles();
		if (result == null) {
			return false;
		}
		return result.length > 0;
	}

	/**
	 * @param file ファイル
	 * @return 表示対象ならtrue
	 */
	private boolean isElementable(File file) {
		if (file.isHidden()) {
			return false;
		}
		if (file.getName().startsWith(".")) {
			return false;
		}
		if (file.isDirectory()) {
			return true;
		}

		String fileName = file.getAbsolutePath();
		for (String extention : EXTENTION_SET) {
			if (fileName.endsWith(extention)) {
				return true;
			}
		}

		return false;
	}
}
