/*
 * Runs roulette on the client: bets are queued locally, sent together on Spin, and the wheel
 * animation is steered onto the server's winning pocket. spin packs placedBets into a flat
 * argument array and starts a 60-tick suspense. onResultReceived turns the winning number into a
 * target rotation, and containerTick eases wheelRotation toward that target, or through four free
 * turns until a target exists. onResult settles the round, clears the queued bets and plays a
 * sound, and render draws the wheel, ball, result and staked total from the same fields.
 */
package com.rallabex.casinomod.client.screen.game;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.menu.game.RouletteMenu;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.util.CasinoGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * European roulette. The wheel and ball animate to land on the
 * server-decided number over a 60-tick suspense.
 */
public class RouletteScreen extends GameScreenBase<RouletteMenu> {

    /** Single-zero European wheel order, starting at 0 and going clockwise. */
    private static final int[] WHEEL_ORDER = {
        0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10,
        5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26
    };

    /**
     * isRed checks this list; any non-zero number missing from it is drawn dark.
     */
    private static final int[] RED_NUMBERS = {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36};

    /**
     * A label's index is the bet type sent to the server. Index 0, Straight, is the only type that
     * reads numberBox.
     */
    private static final String[] TYPE_LABELS = {
        "Straight", "Red", "Black", "Even", "Odd", "1-18", "19-36", "1st12", "2nd12", "3rd12"
    };

    /**
     * One queued bet. number is read from the box only for type 0 and stays 0 for every other
     * type.
     */
    private record PlacedBet(int type, int number, long amount) {
    }

    /**
     * Defaults to type 1, which is Red.
     */
    private int selectedType = 1;
    private EditBox numberBox;
    private final List<PlacedBet> placedBets = new ArrayList<>();

    /**
     * Reset to -1 on each spin until the server names the pocket; while it is -1, containerTick
     * free-spins instead of aiming.
     */
    private int targetNumber = -1;
    /**
     * Stays -1 until the first settled spin, and until then render shows neither a resting ball
     * nor the winning text.
     */
    private int lastWinning = -1;
    private double wheelRotation = 0;
    /**
     * Start and end rotations in degrees for the current spin. They are not wrapped, so they keep
     * growing from spin to spin.
     */
    private double wheelStartRotation = 0;
    private double wheelTargetRotation = 0;
    private boolean spinning = false;

    private final Random ballRandom = new Random();

    public RouletteScreen(RouletteMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, CasinoGame.ROULETTE);
        this.imageWidth = 260;
        this.imageHeight = 260;
    }

    @Override
    protected void init() {
        super.init();
        int by = feltTop() + 108;
        // Two rows of five buttons: for example, i = 7 gives col 2 and row 1, so the button sits
        // at x = leftPos + 104 and y = by + 16.
        for (int i = 0; i < TYPE_LABELS.length; i++) {
            final int type = i;
            int col = i % 5;
            int row = i / 5;
            addRenderableWidget(
                Button.builder(Component.literal(TYPE_LABELS[i]), b -> {
                        selectedType = type;
                        CasinoSounds.click();
                    })
                    .bounds(leftPos + 8 + col * 48, by + row * 16, 46, 14).build()
            );
        }

        // Placed at by - 18; render draws its "Number:" label 12 px higher, at feltTop() + 78.
        numberBox = new EditBox(font, leftPos + imageWidth - 46, by - 18, 30, 14, Component.literal("Number"));
        numberBox.setValue("0");
        numberBox.setMaxLength(2);
        numberBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        addRenderableWidget(numberBox);

        setActionRow(
            new ActionDef(Component.literal("Place Bet"), b -> placeBet()),
            new ActionDef(Component.literal("Clear"), b -> {
                placedBets.clear();
                CasinoSounds.click();
            }),
            new ActionDef(Component.literal("Spin"), b -> spin())
        );
    }

    private void placeBet() {
        // Each press queues a separate entry using the current bet amount. Nothing merges entries,
        // so two clicks on Red queue two Red bets.
        long amount = getBet();
        if (amount <= 0) {
            return;
        }
        int number = 0;
        if (selectedType == 0) {
            try {
                // An empty box leaves number at 0.
                number = Integer.parseInt(numberBox.getValue());
            } catch (NumberFormatException ignored) {
            }
        }
        placedBets.add(new PlacedBet(selectedType, number, amount));
        CasinoSounds.chip();
    }

    private void spin() {
        if (placedBets.isEmpty() || isSuspenseActive()) {
            return;
        }
        // Layout is the count followed by a (type, number, amount) triple per bet: Red for 10 and
        // Straight 17 for 5 give {2, 1, 0, 10, 0, 17, 5}.
        int[] args = new int[1 + placedBets.size() * 3];
        args[0] = placedBets.size();
        for (int i = 0; i < placedBets.size(); i++) {
            PlacedBet b = placedBets.get(i);
            args[1 + i * 3] = b.type();
            args[1 + i * 3 + 1] = b.number();
            args[1 + i * 3 + 2] = (int) b.amount();
        }
        spinning = true;
        targetNumber = -1;
        // The easing starts from wherever the wheel last stopped, so it never snaps back.
        wheelStartRotation = wheelRotation;
        beginSuspense(60);
        sendAction("spin", args);
    }

    private int wheelIndexOf(int number) {
        for (int i = 0; i < WHEEL_ORDER.length; i++) {
            if (WHEEL_ORDER[i] == number) {
                return i;
            }
        }
        // A number not on the wheel falls back to index 0, the zero pocket.
        return 0;
    }

    @Override
    protected void onResultReceived(GameResultPayload result) {
        int[] d = result.data();
        if (d.length < 2 || d[0] != 1) {
            return;
        }
        targetNumber = d[1];
        // Angle of the pocket on the unrotated wheel: 32 is at index 1, so 360 / 37 ≈ 9.73°.
        double pocketAngle = 360.0 * wheelIndexOf(targetNumber) / WHEEL_ORDER.length;
        // Java's % keeps the dividend's sign, so adding 360 and taking % again maps the value into
        // [0, 360).
        double currentMod = ((wheelStartRotation % 360) + 360) % 360;
        // Extra rotation that brings the pocket to 0°, which is the top where the deflector sits,
        // because render draws pocket i at 360 * i / 37 + wheelRotation. Example: a start of 0 and
        // the number 32 give needed = 350.27.
        double needed = ((-pocketAngle - currentMod) % 360 + 360) % 360;
        // Four full turns plus the offset: 1440 + 350.27 = 1790.27, and 9.73 + 1790.27 = 1800,
        // which is a multiple of 360.
        wheelTargetRotation = wheelStartRotation + 4 * 360 + needed;
    }

    @Override
    protected void onResult(GameResultPayload result) {
        int[] d = result.data();
        // A refused spin leaves placedBets intact so the same bets can be spun again.
        if (d.length < 3 || d[0] != 1) {
            // A refused spin stops the wheel and keeps the placed bets.
            spinning = false;
            return;
        }
        lastWinning = d[1];
        int betCount = d[2];
        long totalPayout = 0;
        // After d[1], the winning number, and d[2], the bet count, each bet has a pair starting at
        // d[3]; this sums only the second value of each pair. The loop stops early if the reply
        // holds fewer pairs than d[2].
        for (int i = 0; i < betCount && 3 + i * 2 + 1 < d.length; i++) {
            totalPayout += d[3 + i * 2 + 1];
        }
        spinning = false;
        // Bets are cleared only once a spin has been settled.
        placedBets.clear();
        if (totalPayout > 0) {
            CasinoSounds.win();
        } else {
            CasinoSounds.lose();
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (spinning) {
            float t = suspenseProgress();
            // Cubic ease-out: at t = 0.5 the eased value is 1 - 0.125 = 0.875, so the wheel covers
            // most of its travel early and slows into the pocket.
            float eased = 1 - (float) Math.pow(1 - t, 3);
            if (targetNumber >= 0) {
                wheelRotation = wheelStartRotation + (wheelTargetRotation - wheelStartRotation) * eased;
            } else {
                // Once the target arrives, the branch above takes the same eased value, so at
                // progress 1 the wheel rests exactly on wheelTargetRotation.
                wheelRotation = wheelStartRotation + eased * 4 * 360f;
            }
        }
    }

    private boolean isRed(int n) {
        for (int r : RED_NUMBERS) {
            if (r == n) {
                return true;
            }
        }
        return false;
    }

    private int pocketColor(int number) {
        if (number == 0) {
            return 0xFF2A8A3A;   // green zero
        }
        return isRed(number) ? 0xFFCC2222 : 0xFF202020;   // red + dark panel
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        int cx = leftPos + imageWidth / 2;
        int cy = feltTop() + 52;
        int wheelR = 40;

        // Outer rim.
        g.fill(cx - wheelR - 4, cy - wheelR - 4, cx + wheelR + 4, cy + wheelR + 4, 0xFF3A2A10);

        // Pockets around the rim.
        for (int i = 0; i < WHEEL_ORDER.length; i++) {
            // 0° is the top and angles increase clockwise, because x uses sin and y subtracts cos,
            // and screen y grows downward.
            double angleDeg = 360.0 * i / WHEEL_ORDER.length + wheelRotation;
            double rad = Math.toRadians(angleDeg);
            int px = cx + (int) (Math.sin(rad) * wheelR);
            int py = cy - (int) (Math.cos(rad) * wheelR);
            g.fill(px - 3, py - 3, px + 3, py + 3, pocketColor(WHEEL_ORDER[i]));
        }

        // Fixed white deflector at 12 o'clock.
        g.fill(cx - 3, cy - wheelR - 12, cx + 3, cy - wheelR - 4, 0xFFFFFFFF);

        // Ball — spins the opposite direction to the wheel and spirals inward toward the pocket.
        if (spinning || lastWinning >= 0) {
            float t = spinning ? suspenseProgress() : 1f;
            // The radius shrinks from wheelR + 14 to wheelR as t goes from 0 to 1; after landing,
            // t is fixed at 1, so the ball sits on the pocket ring.
            double ballRadius = wheelR + 14 - 14 * t;
            // Counter-rotating while spinning; on the actual winning pocket once landed.
            double ballAngle = spinning
                ? -wheelRotation * 2.3
                : 360.0 * wheelIndexOf(lastWinning) / WHEEL_ORDER.length + wheelRotation;
            double rad = Math.toRadians(ballAngle);
            int bx = cx + (int) (Math.sin(rad) * ballRadius);
            int by = cy - (int) (Math.cos(rad) * ballRadius);
            g.fill(bx - 2, by - 2, bx + 2, by + 2, 0xFFFFFFFF);
        }

        if (!spinning && lastWinning >= 0) {
            g.drawCenteredString(font, "Winning number: " + lastWinning, cx, cy + wheelR + 10,
                0xFFFFFFFF);
        }

        int listX = leftPos + 8;
        int listY = feltTop() + 4;
        long total = 0;
        // The sum is for display only and goes neither into the spin arguments nor into any check.
        for (PlacedBet b : placedBets) {
            total += b.amount();
        }
        g.drawString(font, Component.literal("Staked: " + total + " chips (" + placedBets.size() + " bets)"),
            listX, listY, CasinoGuiUtil.LABEL_LIGHT, false);

        g.drawString(font, Component.literal("Number:"), leftPos + imageWidth - 46, feltTop() + 108 - 30, CasinoGuiUtil.LABEL_LIGHT, false);
    }
}
