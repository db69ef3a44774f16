/*
 * Fills a parameter key registry with the public parameter keys in one static pass. Each
 * newParameterKey call pairs a snake_case key string with a camelCase name and the pattern used to
 * validate that key's expressions. The class holds no state of its own; every effect lands in the
 * registry passed in. Since the first statement already dereferences it, a null registry fails at
 * once. Most keys reuse shared constants from ParameterPatterns, so one pattern object serves many
 * keys. The PID-related keys instead receive freshly constructed pattern objects.
 */
package org.obvotec.jamox.core.model.parameter;

import org.obvotec.jamox.core.model.valid.ContinuousPIDControllerPattern;
import org.obvotec.jamox.core.model.valid.DiscretePIDControllerPattern;
import org.obvotec.jamox.core.model.valid.DiscretePIDIntegralPattern;
import org.obvotec.jamox.core.model.valid.ParameterPatterns;

/**
 * パブリックパラメータのキーを初期化
 */
class PublicParameterKeyInitializer {

    /**
     * パブリックパラメータのキーを初期化
     * 
     * @param keyRegistry パラメータキーのレジストリ
     */
    static void initialize(ParameterKeyRegistry keyRegistry) {
        // The first five keys take free text through STRING. The 'port_name' string here is the
        // same key that PortNameParameter passes to CoreParameterLabelProvider to fetch its label,
        // so the two must stay identical.
        keyRegistry.newParameterKey("block_name", "blockName", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("port_name", "portName", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("link_source_label", "sourceLabel", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("link_destination_label", "destinationLabel", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("initial_value", "initialValue", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$

        // Numerator and denominator are checked as real matrices. The constant, offset, last value
        // and sampling interval keys below are single numbers checked with DOUBLE.
        keyRegistry.newParameterKey("numerator", "numerator", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("denominator", "denominator", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("constant_scalar", "value", ParameterPatterns.DOUBLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("offset", "offset", ParameterPatterns.DOUBLE); //$NON-NLS-1$ //$NON-NLS-2$
        // The name 'operators' differs from the key string 'operation_list', so lookups by key and
        // by name use different spellings.
        keyRegistry.newParameterKey("operation_list", "operators", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("last_value", "lastValue", ParameterPatterns.DOUBLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("sampling_interval", "samplingInterval", ParameterPatterns.DOUBLE); //$NON-NLS-1$ //$NON-NLS-2$

        keyRegistry.newParameterKey("expression", "expression", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("function", "function", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$

        keyRegistry.newParameterKey("step_time", "stepTime", ParameterPatterns.DOUBLE); //$NON-NLS-1$ //$NON-NLS-2$

        // class_name is the only key in this list validated with JAVA_CLASS. tag_name maps to the
        // shorter name 'tag'.
        keyRegistry.newParameterKey("class_name", "className", ParameterPatterns.JAVA_CLASS); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("tag_name", "tag", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$

        // Five file keys share the name 'fileName' but differ in pattern: STRING for file_name,
        // and dedicated file patterns for the matrix, jamox, csml and mm variants. Within this
        // list, the key string, not the name, is what tells them apart.
        keyRegistry.newParameterKey("file_name", "fileName", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("matrix_file_name", "fileName", ParameterPatterns.MATRIX_FILE_INPUT); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("jamox_file_name", "fileName", ParameterPatterns.JAMOX_FILE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("csml_file_name", "fileName", ParameterPatterns.CSML_FILE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("mm_file_name", "fileName", ParameterPatterns.MM_FILE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("mmfile_code", "mmfileCode", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        // The key is singular but its name is plural, 'fileTypes'; both must be used exactly as
        // written.
        keyRegistry.newParameterKey("file_type", "fileTypes", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$

        // input_number and output_number use NATURAL_NUMBER, while input_port_size and
        // output_port_size use INTEGER, so the two pairs go through different patterns.
        // connect_switch is the only SWITCH key.
        keyRegistry.newParameterKey("input_number", "inputNumber", ParameterPatterns.NATURAL_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("output_number", "outputNumber", ParameterPatterns.NATURAL_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("input_port_size", "inputPortSize", ParameterPatterns.INTEGER); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("output_port_size", "outputPortSize", ParameterPatterns.INTEGER); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("connect_switch", "isConnected", ParameterPatterns.SWITCH); //$NON-NLS-1$ //$NON-NLS-2$

        // The input, output and state size keys use INTEGER. Every key from input_variable through
        // gain_variable shares the VARIABLE pattern.
        keyRegistry.newParameterKey("input_size", "inputSize", ParameterPatterns.INTEGER); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("output_size", "outputSize", ParameterPatterns.INTEGER); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("state_size", "stateSize", ParameterPatterns.INTEGER); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("input_variable", "inputVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("output_variable", "outputVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("state_variable", "stateVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("time_variable", "timeVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("a_variable", "aVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("b_variable", "bVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("c_variable", "cVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("d_variable", "dVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("e_variable", "eVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("gain_variable", "gainVariable", ParameterPatterns.VARIABLE); //$NON-NLS-1$ //$NON-NLS-2$

        // proportional, integral, derivative and pid_filter are each single values checked with
        // DOUBLE.
        keyRegistry.newParameterKey("proportional", "proportional", ParameterPatterns.DOUBLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("integral", "integral", ParameterPatterns.DOUBLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("derivative", "derivative", ParameterPatterns.DOUBLE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("pid_filter", "pidFilter", ParameterPatterns.DOUBLE); //$NON-NLS-1$ //$NON-NLS-2$
        // Unlike the shared ParameterPatterns constants above, this key and the next three each
        // get a newly constructed pattern instance. The name string 'countinuousPidController'
        // must be matched exactly as spelled.
        keyRegistry.newParameterKey("continuous_pid_controller", "countinuousPidController", new ContinuousPIDControllerPattern()); //$NON-NLS-1$ //$NON-NLS-2$

        keyRegistry.newParameterKey("discrete_pid_controller", "discretePidController", new DiscretePIDControllerPattern()); //$NON-NLS-1$ //$NON-NLS-2$

        keyRegistry.newParameterKey("discrete_integral_pattern", "discreteIntegralPattern", new DiscretePIDIntegralPattern()); //$NON-NLS-1$ //$NON-NLS-2$

        // filter_pattern is validated by the same pattern class as discrete_integral_pattern, but
        // through its own separate instance.
        keyRegistry.newParameterKey("filter_pattern", "filterPattern", new DiscretePIDIntegralPattern()); //$NON-NLS-1$ //$NON-NLS-2$

        // The function-style keys all take STRING. Their names drop the _function suffix and
        // sometimes change word. For example, initialize_function maps to 'initialization' and
        // update_function maps to 'setting'.
        keyRegistry.newParameterKey("parameters", "parameters", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("initialize_function", "initialization", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("update_function", "setting", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("matrix_m_function", "matrixM", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("jacobian_matrix_function", "jacobianMatrix", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("state_equation_function", "stateEquation", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("algebraic_equation_function", "algebraicEquation", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("output_equation_function", "outputEquation", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("abcd_function", "abcd", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("utility_functions", "functions", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        // Five keys share REAL_COLUMN_VECTOR: initial state, initial state derivative, index, and
        // the integral and filter initial states.
        keyRegistry.newParameterKey("initial_state", "initialState", ParameterPatterns.REAL_COLUMN_VECTOR); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("initial_state_derivative", "initialStateDerivative", ParameterPatterns.REAL_COLUMN_VECTOR); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("index", "index", ParameterPatterns.REAL_COLUMN_VECTOR); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("integral_initial_state", "integralInitialState", ParameterPatterns.REAL_COLUMN_VECTOR); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("filter_initial_state", "filterInitialState", ParameterPatterns.REAL_COLUMN_VECTOR); //$NON-NLS-1$ //$NON-NLS-2$

        // These system flags use BOOLEAN. Their names gain an is or has prefix in camelCase, for
        // example has_direct_feedthrough maps to 'hasDirectFeedthrough'.
        keyRegistry.newParameterKey("is_dynamic_system", "isDynamic", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("is_input_required", "isInputRequired", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("has_consistent_initial_value", "hasConsistentInitialValue", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("has_jacobian_matrix", "hasJacobianMatrix", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("has_direct_feedthrough", "hasDirectFeedthrough", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$

        // constant_matrix shares the name 'value' with constant_scalar above. This key uses
        // REAL_MATRIX where that one uses DOUBLE, so the same name is checked differently
        // depending on the key.
        keyRegistry.newParameterKey("constant_matrix", "value", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        // The keys 'a' through 'e' map to the uppercase names 'A' through 'E', all checked as
        // REAL_MATRIX, as are zeros, poles and gain.
        keyRegistry.newParameterKey("a", "A", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("b", "B", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("c", "C", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("d", "D", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("e", "E", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("zeros", "zeros", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("poles", "poles", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("gain", "gain", ParameterPatterns.REAL_MATRIX); //$NON-NLS-1$ //$NON-NLS-2$
        // state_number uses NATURAL_NUMBER like the input and output counts, not the INTEGER used
        // by state_size.
        keyRegistry.newParameterKey("state_number", "stateNumber", ParameterPatterns.NATURAL_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$

        // unique_name is free text. The six flags that follow are all BOOLEAN.
        keyRegistry.newParameterKey("unique_name", "uniqueName", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("is_variable", "isVariable", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("has_variable_a", "hasVariableA", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("has_variable_b", "hasVariableB", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("has_variable_c", "hasVariableC", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("has_variable_d", "hasVariableD", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("has_variable_e", "hasVariableE", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$

        // block_label and label_text both take STRING. label_text is registered under the short
        // name 'text'.
        keyRegistry.newParameterKey("block_label", "blockLabel", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("label_text", "text", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$

        // Color keys are registered with STRING, so no color-specific pattern is attached to them
        // here.
        keyRegistry.newParameterKey("color_border", "borderColor", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("color_background", "backgroundColor", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("color_foreground", "foregroundColor", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("color_portfigure", "portColor", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("color_linkfigure", "linkColor", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("color_blocklabel", "blockLabelColor", ParameterPatterns.STRING); //$NON-NLS-1$ //$NON-NLS-2$

        // link_mode is the only key registered with LINK_MODE.
        keyRegistry.newParameterKey("link_mode", "linkMode", ParameterPatterns.LINK_MODE); //$NON-NLS-1$ //$NON-NLS-2$

        // icon uses IMAGE_FILE under the name 'iconFileName'. The display flags that follow are
        // BOOLEAN, and port_interval uses NATURAL_NUMBER.
        keyRegistry.newParameterKey("icon", "iconFileName", ParameterPatterns.IMAGE_FILE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("omitted", "isOmitted", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("drop_shadow", "isDropShadow", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("draw_port_label", "isDrawPortLabel", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("draw_name_body", "isDrawBodyLabel", ParameterPatterns.BOOLEAN); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("port_interval", "portInterval", ParameterPatterns.NATURAL_NUMBER); //$NON-NLS-1$ //$NON-NLS-2$

        // The native library file and function keys each have a dedicated pattern and are the last
        // keys registered.
        keyRegistry.newParameterKey("native_library_file", "nativeLibraryFile", ParameterPatterns.NATIVE_LIBRARY_FILE); //$NON-NLS-1$ //$NON-NLS-2$
        keyRegistry.newParameterKey("native_library_function", "nativeLibraryFunction", ParameterPatterns.NATIVE_LIBRARY_FUNCTION); //$NON-NLS-1$ //$NON-NLS-2$

    }
}
