/*
 * Limits the chat input extension panel to image picking: it takes the default plugin list, clears
 * it, and adds only an ImagePlugin, so every conversation type gets that single plugin.
 */
package com.bellelia.yimei.fragment.rong;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 用户的扩展功能：示例第三方可以继承 DefaultExtensionModule
 */
public class MyExtensionModule extends DefaultExtensionModule {

    /**
     * 重写该方法添加自定义Plugin: 由上层定义自己的 plugin list: 融云 SDK 提供默认的排列方式
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        //添加默认的 PluginModule 如：图片，文件，会话开启公众号等
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        //移除全部默认插件
        pluginModules.clear();
        //只保留图片插件
        pluginModules.add(new ImagePlugin());
        return pluginModules;
    }
}
