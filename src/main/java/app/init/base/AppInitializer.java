package app.init.base;

/**
 * Runs once, from AppRuntime's static block, before any of its fields is used. The session state
 * needs nothing set up here: AppRuntime's own initial values and SetupHelper.startSetup fill it.
 */
public class AppInitializer {

    public static void init() {
    }
}
