// Stand-in for the RongCloud IM kit (io.rong.imkit.RongExtension): the chat's input bar and plugin row.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/** A text box with a send button (sends a TextMessage), then one button per plugin. */
public class RongExtension extends LinearLayout {
    private final Fragment fragment;
    private final EditText input;
    private final LinearLayout pluginRow;
    private List<IPluginModule> plugins = new ArrayList<>();
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setId(android.R.id.edit);
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputRow.addView(send);
        addView(inputRow);
        pluginRow = new LinearLayout(context);
        addView(pluginRow);
    }

    /** Sets the conversation and fills the plugin row from the extension module. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        // This stub holds a single extension module, while the kit's RongExtensionManager keeps a
        // list of registered modules and the input bar collects plugins from each of them.
        plugins = RongExtensionManager.getInstance().getExtensionModule().getPluginModules(type);
        pluginRow.removeAllViews();
        for (final IPluginModule plugin : plugins) {
            TextView button = new TextView(getContext());
            Drawable icon = plugin.obtainDrawable(getContext());
            button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            button.setText(plugin.obtainTitle(getContext()));
            button.setGravity(Gravity.CENTER);
            button.setPadding(16, 8, 16, 8);
            button.setOnClickListener(v -> plugin.onClick(fragment, this));
            pluginRow.addView(button);
        }
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    private void sendText() {
        String text = input.getText().toString();
        if (text.trim().isEmpty() || targetId == null) return;
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
        input.setText("");
    }

    /** Hands an activity result to the plugins (each checks its own request code). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every plugin gets the raw request code here, while the kit encodes the asking plugin's
        // position above the low eight bits and hands only that plugin the low eight bits.
        for (IPluginModule plugin : plugins) plugin.onActivityResult(requestCode, resultCode, data);
    }
}
