// Stand-in for the host's ChatComponent: the chat lines the client player was shown.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import standin.Host;

public class ChatComponent {
    /** Lines kept, as the real chat keeps at most 100. */
    private static final int MAX_MESSAGES = 100;
    /** Chat width in GUI px. */
    private static final int WIDTH = 320;
    /** A line fades out after this many ticks (when no chat screen is open). */
    private static final int VISIBLE_TICKS = 200;

    private final Minecraft minecraft;
    /** Newest first. */
    private final List<Message> messages = new ArrayList<>();

    /** One received message with the GUI tick it arrived at. */
    public record Message(Component content, int addedTime) {
    }

    public ChatComponent(final Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** addMessage: kept (newest first, at most 100) and shown to the client player. */
    public void m_93785_(final Component message) {
        this.messages.add(0, new Message(message, this.minecraft.f_91065_ == null ? 0 : this.minecraft.f_91065_.m_93079_()));
        while (this.messages.size() > MAX_MESSAGES) {
            this.messages.remove(this.messages.size() - 1);
        }
        Host.shown(message);
    }

    /** render: the recent lines (wrapped) above the hotbar at the bottom left, newest at the bottom. */
    public void m_280165_(final GuiGraphics graphics, final int tickCount, final int mouseX, final int mouseY) {
        Font font = this.minecraft.f_91062_;
        int bottom = graphics.m_280206_() - 40;
        int shown = 0;
        for (Message message : this.messages) {
            int age = tickCount - message.addedTime();
            if (age >= VISIBLE_TICKS || shown >= 10) {
                break;
            }
            List<FormattedCharSequence> lines = font.m_92923_(message.content(), WIDTH - 4);
            for (int i = lines.size() - 1; i >= 0; i--) {
                int y = bottom - font.f_92710_;
                graphics.m_280509_(0, y, WIDTH, bottom, 0x80000000);
                graphics.m_280649_(font, lines.get(i), 2, y + 1, 0xFFFFFF, true);
                bottom = y;
                shown++;
            }
        }
    }
}
