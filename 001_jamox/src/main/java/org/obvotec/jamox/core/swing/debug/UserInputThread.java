/*
 * Reads console lines in a loop and evaluates each one until exit is called.
 */
package org.obvotec.jamox.core.swing.debug;

class UserInputThread extends Thread {
    private DebugConsole    console;
    private boolean                      exitting;

    UserInputThread(DebugConsole console) {
        this.console = console;
    }

    @Override
    public void run() {
        while (true) {
            try {
                String line = console.consoleView.readLine();
                console.eval(line);
            } catch (InterruptedException e) {
                // exit sets the flag before interrupting, so only that interruption ends the loop;
                // any other is printed and reading continues.
                if (exitting) {
                    return;
                } else {
                    console.printException(e);
                }
            }
        }
    }

    void exit() {
        exitting = true;
        interrupt();
    }
}
