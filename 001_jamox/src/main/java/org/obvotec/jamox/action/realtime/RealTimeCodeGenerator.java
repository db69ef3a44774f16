/*
 * Turns the first selected block of a diagram into a MaTX real-time program file. The constructor
 * first re-applies every block model of the UI's active diagram, descending into subsystems. It
 * then picks a part generator from the block's system operator: discrete linear, user-defined or
 * subsystem. generate() gives that part generator the shared declarations, variable initialisation
 * and matrix sizing built here from the CodeGenerateParameter, then has it write the file into the
 * configured directory. The static variables declared here (count, lc, logging_mode,
 * actuator_mode, samplingTime, input, output, logdata) are the ones the emitted loop code reads
 * and updates.
 */
package org.obvotec.jamox.action.realtime;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.model.InvalidElementStateException;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;

/**
 * 　ブロック図を MaTX のコードに変換するクラスです。<br>
 *
 */
public class RealTimeCodeGenerator {

    private CodeGenerateParameter parameter;
    private SystemData systemData;

    private BlockModel block;

    private DoubleSystemBuilder system;

    private boolean isSubsystem;
    /**
     * Stays null when the operator is neither of the two system types and the block is not a
     * subsystem. generate() calls it without a check.
     */
    private ICodeGenerator genereter;

    /**
     * @param parameter コード生成パラメータ
     * @param sysData システムデータ
     */
    public RealTimeCodeGenerator(CodeGenerateParameter parameter, SystemData sysData) {
        this.parameter = parameter;
        this.systemData = sysData;

        // Only the first selected figure is used; an empty selection makes get(0) throw
        // IndexOutOfBoundsException.
        this.block = ((BlockFigure) this.systemData.getSelectedBlockFigureList().get(0)).getRefBlock();
        this.system = this.block.getControlSystem();

        // Runs before the generator is chosen so that each model's control system reflects its
        // current settings when its operator is inspected.
        updateSystemData();

        // 部分系の場合
        if (this.block instanceof ISubSystemBlock) {
            this.isSubsystem = true;
        } else {
            this.isSubsystem = false;
        }

        DoubleSystemOperator systemOperator = this.system.getSystemOperator();
        // Operator types are tested before the subsystem flag, so a subsystem block whose operator
        // is one of these two types gets the matching single-system generator.
        if (systemOperator instanceof DoubleDiscreteLinearDynamicSystem) {
            this.genereter = new DiscreteLinearDynamicSystemCodeGenerator(this.block);
        } else if (systemOperator instanceof UserDefinedSystem) {
            this.genereter = new MatxUserDefinedSystemCodeGenerator(this.block);
        } else if (this.isSubsystem) {
            this.genereter = new SubSystemCodeGenerator((ISubSystemBlock) this.block);
        }
    }

    /**
     * Walks the UI's active SystemData rather than the one passed to the constructor. A failing
     * model is reported through the messenger and the loop goes on with the remaining figures.
     */
    private static void updateSystemData() {
        SystemData systemData = Jamox.getInstance().getUI().getActiveSystemData();
        for (BlockFigure figure : systemData.getBlockFigureList()) {
            BlockModel model = figure.getRefBlock();
            if (model instanceof ISubSystemBlock) {
                // Children are applied depth-first before the subsystem block itself, so the
                // enclosing block sees already-updated inner models.
                subSystemApply(((ISubSystemBlock) model).getSubSystem());
            }
            try {
                model.apply();
            } catch (InvalidElementStateException e) {
                Jamox.getInstance().getUI().getMessenger().showException(MessageFormat.format("failed to update model. : {0}", model), e);
            }
        }
    }

    /**
     * Same per-figure step as updateSystemData, recursing for each nested subsystem level.
     */
    private static void subSystemApply(SystemData systemData) {
        for (BlockFigure figure : systemData.getBlockFigureList()) {
            BlockModel model = figure.getRefBlock();
            if (model instanceof ISubSystemBlock) {
                subSystemApply(((ISubSystemBlock) model).getSubSystem());
            }
            try {
                model.apply();
            } catch (InvalidElementStateException e) {
                Jamox.getInstance().getUI().getMessenger().showException(MessageFormat.format("failed to update model. : {0}", model), e);
            }
        }
    }

    private String setMatrixInitializeCode() {

        // One log row per input and output plus one for time. For 2 inputs and 1 output this gives
        // 4 rows, matching logdata rows 1 to 4 in the emitted logging code.
        int logsize = this.parameter.getInputSize() + this.parameter.getOutputSize() + 1 /**clock**/;

        StringWriter mmWriter = new StringWriter();
        try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
            mmOut.println("logdata = Z(" + logsize + ");");
            mmOut.println("input = Z(" + this.parameter.getInputSize() + ",1);");
            mmOut.println("output = Z(" + this.parameter.getOutputSize() + ",1);");

            String mmCode = mmWriter.toString();
            return mmCode;
        }
    }

    private String setVariablesInitializeCode() {
        StringWriter mmWriter = new StringWriter();
        try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
            // These start values mean logging and actuation are off until the modes are set to 1,
            // and count and lc start at 0.
            mmOut.println("count = 0;");
            mmOut.println("lc = 0;");
            mmOut.println("logging_mode = 0;");
            mmOut.println("actuator_mode = 0;");
            mmOut.println("initialize_flag = 0;");
            // The interval is emitted through Java's double-to-string conversion, so 1 becomes
            // 1.0.
            mmOut.println("samplingTime = " + this.parameter.getSamplingInterval() + ";");
            String mmCode = mmWriter.toString();
            return mmCode;
        }
    }

    private static String setParametersDeclarationCode() {
        StringWriter mmWriter = new StringWriter();
        try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
            mmOut.println("Integer count;");
            mmOut.println("Integer lc;");
            mmOut.println("Matrix logdata;");
            mmOut.println("Integer logging_mode;");
            mmOut.println("Integer actuator_mode;");
            mmOut.println("Integer initialize_flag;");
            mmOut.println("Matrix input;");
            mmOut.println("Matrix output;");
            mmOut.println("Real samplingTime;");
            // Declared alongside the loop variables so the emitted code can refer to mp_data and
            // PtoMR.
            mmOut.println("Matrix mp_data, PtoMR;");
            String mmCode = mmWriter.toString();
            return mmCode;
        }
    }

    /**
     * Main System Function for Real-time system code
     */
    public void generate() {
        // All three parts must be set before saveMMFile so that the written file includes them.
        this.genereter.setMatrixInitializePart(setMatrixInitializeCode());
        this.genereter.setVariablesInitializePart(setVariablesInitializeCode());
        this.genereter.setParametersDeclarationPart(setParametersDeclarationCode());
        this.genereter.saveMMFile(this.parameter.getDirectory());
    }
}
