/*
 * Each ParameterKey bundles a key name, a variable name and a validation pattern, and the class
 * also publishes a fixed set of shared keys fetched from the singleton ParameterKeyRegistry. Class
 * initialization runs top to bottom: REGISTRY is obtained first, then the static block has
 * PublicParameterKeyInitializer fill it, and only after that do the constant fields look their
 * keys up in the default namespace. The static getParameterKey resolves an XML parameter to a key
 * through that same shared registry. The constructor stores its arguments and registers nothing
 * itself.
 */
package org.obvotec.jamox.core.model.parameter;

import org.obvotec.jamox.core.model.valid.IParameterPattern;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;

/**
 * An {@link IParameterKey} object.
 */
public class ParameterKey implements IParameterKey {

	/**
	 * getInstance creates the registry lazily under a lock, so this class and every other caller
	 * share one instance and its namespace maps. Being package-private, this field is also
	 * reachable from other classes in this package.
	 */
	final static ParameterKeyRegistry REGISTRY = ParameterKeyRegistry.getInstance();

	static {
		/*
		 * register the public parameter keys before the constants below look them up while class loading.
		 */
		PublicParameterKeyInitializer.initialize(REGISTRY);
	}

	/**
	 * Each constant is resolved by key name in the default namespace. If no map exists yet for
	 * that namespace, the registry throws IllegalArgumentException and class initialization fails
	 * with ExceptionInInitializerError. If the namespace exists but the name was never registered,
	 * the constant is null. The cast throws ClassCastException if a different IParameterKey
	 * implementation was registered under the name, because registerParameterKey accepts any
	 * IParameterKey.
	 */
	public static final ParameterKey BLOCK_NAME = (ParameterKey) REGISTRY.getParameterKey("block_name");
	/**
	 * The key strings have the lowercase, underscore-separated form that
	 * ParameterUtil.javaNameToXmlName produces; for example, "portName" becomes "port_name".
	 */
	public static final ParameterKey PORT_NAME = (ParameterKey) REGISTRY.getParameterKey("port_name");
	public static final ParameterKey LINK_SOURCE_LABEL = (ParameterKey) REGISTRY.getParameterKey("link_source_label");
	public static final ParameterKey LINK_DESTINATION_LABEL = (ParameterKey) REGISTRY.getParameterKey("link_destination_label");
	public static final ParameterKey INITIAL_VALUE = (ParameterKey) REGISTRY.getParameterKey("initial_value");
	public static final ParameterKey NUMERATOR = (ParameterKey) REGISTRY.getParameterKey("numerator");
	public static final ParameterKey DENOMINATOR = (ParameterKey) REGISTRY.getParameterKey("denominator");
	public static final ParameterKey CONSTANT_SCALAR = (ParameterKey) REGISTRY.getParameterKey("constant_scalar");
	public static final ParameterKey OFFSET = (ParameterKey) REGISTRY.getParameterKey("offset");
	public static final ParameterKey OPERATION_LIST = (ParameterKey) REGISTRY.getParameterKey("operation_list");
	public static final ParameterKey LAST_VALUE = (ParameterKey) REGISTRY.getParameterKey("last_value");
	public static final ParameterKey SAMPLING_INTERVAL = (ParameterKey) REGISTRY.getParameterKey("sampling_interval");
	public static final ParameterKey EXPRESSION = (ParameterKey) REGISTRY.getParameterKey("expression");
	public static final ParameterKey FUNCTION = (ParameterKey) REGISTRY.getParameterKey("function");
	public static final ParameterKey STEP_TIME = (ParameterKey) REGISTRY.getParameterKey("step_time");
	public static final ParameterKey CLASS_NAME = (ParameterKey) REGISTRY.getParameterKey("class_name");
	public static final ParameterKey TAG_NAME = (ParameterKey) REGISTRY.getParameterKey("tag_name");
	public static final ParameterKey FILE_NAME = (ParameterKey) REGISTRY.getParameterKey("file_name");
	public static final ParameterKey MATRIX_FILE_NAME = (ParameterKey) REGISTRY.getParameterKey("matrix_file_name");
	public static final ParameterKey JAMOX_FILE_NAME = (ParameterKey) REGISTRY.getParameterKey("jamox_file_name");
	public static final ParameterKey CSML_FILE_NAME = (ParameterKey) REGISTRY.getParameterKey("csml_file_name");
	public static final ParameterKey MM_FILE_NAME = (ParameterKey) REGISTRY.getParameterKey("mm_file_name");
	public static final ParameterKey FILE_TYPE = (ParameterKey) REGISTRY.getParameterKey("file_type");
	public static final ParameterKey INPUT_NUMBER = (ParameterKey) REGISTRY.getParameterKey("input_number");
	public static final ParameterKey OUTPUT_NUMBER = (ParameterKey) REGISTRY.getParameterKey("output_number");
	public static final ParameterKey INPUT_PORT_SIZE = (ParameterKey) REGISTRY.getParameterKey("input_port_size");
	public static final ParameterKey OUTPUT_PORT_SIZE = (ParameterKey) REGISTRY.getParameterKey("output_port_size");
	public static final ParameterKey CONNECT_SWITCH = (ParameterKey) REGISTRY.getParameterKey("connect_switch");
	public static final ParameterKey INPUT_SIZE = (ParameterKey) REGISTRY.getParameterKey("input_size");
	public static final ParameterKey OUTPUT_SIZE = (ParameterKey) REGISTRY.getParameterKey("output_size");
	public static final ParameterKey STATE_SIZE = (ParameterKey) REGISTRY.getParameterKey("state_size");
	public static final ParameterKey INPUT_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("input_variable");
	public static final ParameterKey OUTPUT_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("output_variable");
	public static final ParameterKey STATE_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("state_variable");
	public static final ParameterKey TIME_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("time_variable");
	public static final ParameterKey A_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("a_variable");
	public static final ParameterKey B_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("b_variable");
	public static final ParameterKey C_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("c_variable");
	public static final ParameterKey D_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("d_variable");
	public static final ParameterKey E_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("e_variable");
	public static final ParameterKey GAIN_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("gain_variable");
	public static final ParameterKey PARAMETERS = (ParameterKey) REGISTRY.getParameterKey("parameters");
	public static final ParameterKey INITIALIZE_FUNCTION = (ParameterKey) REGISTRY.getParameterKey("initialize_function");
	public static final ParameterKey MMFILE_CODE = (ParameterKey) REGISTRY.getParameterKey("mmfile_code");
	public static final ParameterKey UPDATE_FUNCTION = (ParameterKey) REGISTRY.getParameterKey("update_function");
	public static final ParameterKey MATRIX_M_FUNCTION = (ParameterKey) REGISTRY.getParameterKey("matrix_m_function");
	public static final ParameterKey JACOBIAN_MATRIX_FUNCTION = (ParameterKey) REGISTRY.getParameterKey("jacobian_matrix_function");
	public static final ParameterKey STATE_EQUATION_FUNCTION = (ParameterKey) REGISTRY.getParameterKey("state_equation_function");
	public static final ParameterKey ALGEBRAIC_EQUATION_FUNCTION = (ParameterKey) REGISTRY.getParameterKey("algebraic_equation_function");
	public static final ParameterKey OUTPUT_EQUATION_FUNCTION = (ParameterKey) REGISTRY.getParameterKey("output_equation_function");
	public static final ParameterKey ABCD_FUNCTION = (ParameterKey) REGISTRY.getParameterKey("abcd_function");
	public static final ParameterKey UTILITY_FUNCTIONS = (ParameterKey) REGISTRY.getParameterKey("utility_functions");
	public static final ParameterKey INITIAL_STATE = (ParameterKey) REGISTRY.getParameterKey("initial_state");
	public static final ParameterKey INITIAL_STATE_DERIVATIVE = (ParameterKey) REGISTRY.getParameterKey("initial_state_derivative");
	public static final ParameterKey INDEX = (ParameterKey) REGISTRY.getParameterKey("index");
	public static final ParameterKey INTEGRAL_INITIAL_STATE = (ParameterKey) REGISTRY.getParameterKey("integral_initial_state");
	public static final ParameterKey FILTER_INITIAL_STATE = (ParameterKey) REGISTRY.getParameterKey("filter_initial_state");
	public static final ParameterKey IS_DYNAMIC_SYSTEM = (ParameterKey) REGISTRY.getParameterKey("is_dynamic_system");
	public static final ParameterKey IS_INPUT_REQUIRED = (ParameterKey) REGISTRY.getParameterKey("is_input_required");
	public static final ParameterKey HAS_CONSISTENT_INITIAL_VALUE = (ParameterKey) REGISTRY.getParameterKey("has_consistent_initial_value");
	public static final ParameterKey HAS_JACOBIAN_MATRIX = (ParameterKey) REGISTRY.getParameterKey("has_jacobian_matrix");
	public static final ParameterKey HAS_DIRECT_FEEDTHROUGH = (ParameterKey) REGISTRY.getParameterKey("has_direct_feedthrough");
	public static final ParameterKey CONSTANT_MATRIX = (ParameterKey) REGISTRY.getParameterKey("constant_matrix");
	public static final ParameterKey A = (ParameterKey) REGISTRY.getParameterKey("a");
	public static final ParameterKey B = (ParameterKey) REGISTRY.getParameterKey("b");
	public static final ParameterKey C = (ParameterKey) REGISTRY.getParameterKey("c");
	public static final ParameterKey D = (ParameterKey) REGISTRY.getParameterKey("d");
	public static final ParameterKey E = (ParameterKey) REGISTRY.getParameterKey("e");
	public static final ParameterKey PROPORTIONAL = (ParameterKey) REGISTRY.getParameterKey("proportional");
	public static final ParameterKey INTEGRAL = (ParameterKey) REGISTRY.getParameterKey("integral");
	public static final ParameterKey DERIVATIVE = (ParameterKey) REGISTRY.getParameterKey("derivative");
	/**
	 * Looked up under "pid_filter" rather than under the field's own name, so a search by key
	 * string has to use that text.
	 */
	public static final ParameterKey N = (ParameterKey) REGISTRY.getParameterKey("pid_filter");
	public static final ParameterKey CONTINUOUS_PID_CONTROLLER = (ParameterKey) REGISTRY.getParameterKey("continuous_pid_controller");
	public static final ParameterKey DISCRETE_PID_CONTROLLER = (ParameterKey) REGISTRY.getParameterKey("discrete_pid_controller");
	public static final ParameterKey DISCRET_INTEGRAL_PATTERN = (ParameterKey) REGISTRY.getParameterKey("discrete_integral_pattern");
	public static final ParameterKey FILTER_PATTERN = (ParameterKey) REGISTRY.getParameterKey("filter_pattern");
	public static final ParameterKey ZEROS = (ParameterKey) REGISTRY.getParameterKey("zeros");
	public static final ParameterKey POLES = (ParameterKey) REGISTRY.getParameterKey("poles");
	public static final ParameterKey GAIN = (ParameterKey) REGISTRY.getParameterKey("gain");
	public static final ParameterKey STATE_NUMBER = (ParameterKey) REGISTRY.getParameterKey("state_number");
	public static final ParameterKey UNIQUE_NAME = (ParameterKey) REGISTRY.getParameterKey("unique_name");
	public static final ParameterKey IS_VARIABLE = (ParameterKey) REGISTRY.getParameterKey("is_variable");
	public static final ParameterKey HAS_VARIABLE_A = (ParameterKey) REGISTRY.getParameterKey("has_variable_a");
	public static final ParameterKey HAS_VARIABLE_B = (ParameterKey) REGISTRY.getParameterKey("has_variable_b");
	public static final ParameterKey HAS_VARIABLE_C = (ParameterKey) REGISTRY.getParameterKey("has_variable_c");
	public static final ParameterKey HAS_VARIABLE_D = (ParameterKey) REGISTRY.getParameterKey("has_variable_d");
	public static final ParameterKey HAS_VARIABLE_E = (ParameterKey) REGISTRY.getParameterKey("has_variable_e");
	public static final ParameterKey BLOCK_LABEL = (ParameterKey) REGISTRY.getParameterKey("block_label");
	public static final ParameterKey LABEL_TEXT = (ParameterKey) REGISTRY.getParameterKey("label_text");
	public static final ParameterKey COLOR_BORDER = (ParameterKey) REGISTRY.getParameterKey("color_border");
	public static final ParameterKey COLOR_BACKGROUND = (ParameterKey) REGISTRY.getParameterKey("color_background");
	public static final ParameterKey COLOR_FOREGROUND = (ParameterKey) REGISTRY.getParameterKey("color_foreground");
	public static final ParameterKey COLOR_PORTFIGURE = (ParameterKey) REGISTRY.getParameterKey("color_portfigure");
	public static final ParameterKey COLOR_LINKFIGURE = (ParameterKey) REGISTRY.getParameterKey("color_linkfigure");
	public static final ParameterKey COLOR_BLOCKLABEL = (ParameterKey) REGISTRY.getParameterKey("color_blocklabel");
	public static final ParameterKey LINK_MODE = (ParameterKey) REGISTRY.getParameterKey("link_mode");
	public static final ParameterKey ICON = (ParameterKey) REGISTRY.getParameterKey("icon");
	public static final ParameterKey OMITTED = (ParameterKey) REGISTRY.getParameterKey("omitted");
	public static final ParameterKey DROP_SHADOW = (ParameterKey) REGISTRY.getParameterKey("drop_shadow");
	public static final ParameterKey DRAW_PORT_LABEL = (ParameterKey) REGISTRY.getParameterKey("draw_port_label");
	public static final ParameterKey DRAW_NAME_BODY = (ParameterKey) REGISTRY.getParameterKey("draw_name_body");
	public static final ParameterKey PORT_INTERVAL = (ParameterKey) REGISTRY.getParameterKey("port_interval");

	/**
	 * 入力されたXMLパラメーターから{@link ParameterKey}インスタンスを取得する。
	 * @param xmlParam {@link XMLParam}
	 * @return 対応する{@link IParameterKey}インスタンス
	 */
	public static IParameterKey getParameterKey(XMLParam xmlParam) {
		// Only the XML parameter's name is used, and it is looked up in the default namespace. The
		// key name is matched case-sensitively, because the registry lowercases only the
		// namespace. The result is null for an unregistered name, and a null xmlParam throws
		// NullPointerException here. The result is returned uncast, so a non-ParameterKey
		// implementation comes back as is.
		return REGISTRY.getParameterKey(xmlParam.getName());
	}

	/**
	 * No setter exists, so all three fields keep their constructor values for the life of the
	 * object.
	 */
	private String keyName;
	/**
	 * Returned by toString, so string concatenation and logs show this name rather than keyName.
	 */
	private String variableName;
	/**
	 * Wildcard-typed so that one class can hold patterns of any value type.
	 */
	private IParameterPattern<?> parameterPattern;

	/**
	 * Package-private: ParameterKeyRegistry.newParameterKey calls this constructor and then
	 * registers the result in the given namespace. That registration throws
	 * IllegalArgumentException if the name already exists there. Calling the constructor alone
	 * creates a key the registry does not know about. No argument is checked here, and
	 * registration checks only the namespace, the key name and the key object for null.
	 */
	ParameterKey(String keyName, String variableName, IParameterPattern<?> parameterPattern) {
		this.keyName = keyName;
		this.variableName = variableName;
		this.parameterPattern = parameterPattern;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getKeyName() {
		// This is normally the same string the registry stores the key under. Nothing enforces
		// that, because registerParameterKey takes the map key as a separate argument.
		return this.keyName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IParameterPattern<?> getPattern() {
		// Returns the pattern given at construction, which may be null because neither this
		// constructor nor the registry checks it.
		return this.parameterPattern;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getVariableName() {
		return this.variableName;
	}

	@Override
	public String toString() {
		// Uses variableName rather than keyName, so the text is whatever variable name was
		// registered with the key. It is null if null was passed, since the registry does not
		// check varName.
		return this.variableName;
	}

}
