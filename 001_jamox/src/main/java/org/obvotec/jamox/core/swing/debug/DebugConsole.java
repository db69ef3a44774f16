/*
 * Runs an interactive JavaScript console in a Swing frame, backed by a javax.script engine found
 * through the js extension. Construction builds the frame, the view and the suggestion popup and
 * prepares the engine. startConsole then starts a thread that reads and evaluates lines and, if
 * enabled, one that offers member suggestions. Closing the frame or calling dispose stops both
 * threads.
 */
package org.obvotec.jamox.core.swing.debug;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.obvotec.jamox.core.util.ExceptionUtil;

public class DebugConsole {
    ConsoleView    consoleView;

    private JFrame frame;
    private UserInputThread        userInputThread;
    private SuggestionThread       suggestionThread;
    private ScriptEngine           jsEngine;

    SuggestionPopup               suggestion;
    private boolean suggestionEnabled = true;

    public DebugConsole() {
        ScriptEngineManager mgr = new ScriptEngineManager();
        jsEngine = mgr.getEngineByExtension("js");

        frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                stopConsole();
            }
        });

        consoleView = new ConsoleView();

        frame.add(consoleView);
        frame.setSize(500, 500);

        suggestion = new SuggestionPopup(this);

        initEngine();
    }

    private void initEngine() {
        // The console itself is bound as __console before init.js runs, so that script can refer
        // to it.
        jsEngine.put("__console", this);
        try (Reader reader = new InputStreamReader(DebugConsole.class.getResourceAsStream("init.js"))) {
            jsEngine.eval(reader);
        } catch (ScriptException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ScriptContext context = jsEngine.getContext();
        // スクリプトの出力先となるため、ここでは閉じない
        PrintWriter consoleOut = new PrintWriter(new ConsoleWriter(consoleView));
        context.setWriter(consoleOut);
    }

    public JFrame getFrame() {
        return frame;
    }

    public void startConsole() {
        userInputThread = new UserInputThread(this);
        userInputThread.start();
        if (suggestionEnabled) {
            suggestionThread = new SuggestionThread(this);
            suggestionThread.start();
        }
    }

    public void stopConsole() {
        if (userInputThread != null) {
            userInputThread.exit();
        }
        if (suggestionThread != null) {
            suggestionThread.interrupt();
        }
    }

    public void show() {
        frame.setVisible(true);
    }

    public void dispose() {
        stopConsole();
        // Hiding and disposing the frame is queued to the event dispatch thread, as Swing requires
        // for component changes.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame f = DebugConsole.this.getFrame();
                f.setVisible(false);
                f.dispose();
            }
        });
    }

    void eval(String s) {
        try {
            Object ret = innerEval(s);
            // A null result prints nothing; any other result is shown by its toString, and script
            // errors appear as a red stack trace.
            if (ret != null) {
                consoleView.println(ret.toString());
            }
        } catch (ScriptException e) {
            printException(e);
        }
    }

    Object innerEval(String s) throws ScriptException {
        // Suggestions call this directly, so their evaluation skips the printing that eval does.
        return jsEngine.eval(s);
    }

    void printError(String s) {
        consoleView.printErrorln(s);
    }

    void printException(Throwable ex) {
        consoleView.printErrorln(ExceptionUtil.getStackTrace(ex));
    }

    /**
     * The frame is shown before the input threads start.
     */
    public static void main(String[] args) {
        DebugConsole console = new DebugConsole();
        console.show();
        console.startConsole();
    }
}
