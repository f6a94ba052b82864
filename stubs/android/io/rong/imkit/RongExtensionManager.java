// Stand-in for the RongCloud IM kit (io.rong.imkit.RongExtensionManager): which extension module the chat uses.
package io.rong.imkit;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private IExtensionModule module = new DefaultExtensionModule();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the default module (the app's MyExtensionModule). */
    public void setExtensionModule(IExtensionModule module) {
        this.module = module;
    }

    public IExtensionModule getExtensionModule() {
        return module;
    }
}
