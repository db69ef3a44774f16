// Start-up script of the debug console. __console is the DebugConsole.
