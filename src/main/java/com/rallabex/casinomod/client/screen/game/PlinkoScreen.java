package com.rallabex.casinomod.client.screen.game;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.menu.game.PlinkoMenu;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.util.CasinoGame;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Plinko: pick a risk level and drop a ball. The server decides the path
 * and the payout; the client animates the fall down a 16-row peg board to
 * match. Risk levels swap the bucket payout tables.
 */
public class PlinkoScreen extends GameScreenBase<PlinkoMenu> {

    private static final int ROWS = 16;
    /**
     * One bucket more than rows. Each payout table has exactly 17 entries, index 8 being the
     * centre.
     */
    private static final int BUCKETS = ROWS + 1;

    /** Payout tables (multiplier per bucket, symmetric). */
    private static final double[] LOW_TABLE = {8, 3, 1.5, 1.2, 1, 0.8, 0.6, 0.4, 0.3, 0.4, 0.6, 0.8, 1, 1.2, 1.5, 3, 8};
    private static final double[] MED_TABLE = {15, 6, 3, 1.5, 0.8, 0.5, 0.3, 0.2, 0.1, 0.2, 0.3, 0.5, 0.8, 1.5, 3, 6, 15};
    private static final double[] HIGH_TABLE = {30, 10, 5, 2, 0.5, 0.3, 0.1, 0.1, 0.05, 0.1, 0.1, 0.3, 0.5, 2, 5, 10, 30};

    /**
     * 0 low, 1 medium, 2 high. This also matches the order of the first three action buttons,
     * which render() relies on through action(risk).
     */
    private int risk = 0;

    /** Last completed drop, used to draw the final resting path on the board. */
    private int lastBucket = -1;
    private int pathMask = 0;
    private double lastMultiplier = 0;
    /** True while a ball is falling. */
    private boolean dropping = false;
    /** Server-confirmed outcome of the in-flight drop, held until the fall finishes animating. */
    private int pendingBucket = -1;
    private int pendingPathMask = 0;
    // Last row at which we played a peg tick, so we play exactly one per newly reached row.
    private int lastStepSoundRow = -1;

    public PlinkoScreen(PlinkoMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, CasinoGame.PLINKO);
        this.imageWidth = 300;
        this.imageHeight = 260;
    }

    @Override
    protected void init() {
        super.init();
        setActionRow(
            new ActionDef(Component.literal("Low"), b -> setRisk(0)),
            new ActionDef(Component.literal("Medium"), b -> setRisk(1)),
            new ActionDef(Component.literal("High"), b -> setRisk(2)),
            new ActionDef(Component.literal("Drop"), b -> drop())
        );
    }

    private void setRisk(int r) {
        risk = r;
        CasinoSounds.click();
    }

    /**
     * Any other value shows the low table.
     */
    private double[] table() {
        return switch (risk) {
            case 1 -> MED_TABLE;
            case 2 -> HIGH_TABLE;
            default -> LOW_TABLE;
        };
    }

    private void drop() {
        long bet = getBet();
        if (bet <= 0 || isSuspenseActive()) {
            return;
        }
        // Reset the pending outcome before sending, so the peg ticks and path never run off a
        // previous drop's data.
        dropping = true;
        pendingBucket = -1;
        pendingPathMask = 0;
        lastStepSoundRow = -1;
        beginSuspense(58);
        // The risk index goes to the server. The local tables only label the buckets, and the real
        // multiplier arrives in d[3].
        sendAction("drop", (int) bet, risk);
    }

    @Override
    protected void onResultReceived(GameResultPayload result) {
        int[] d = result.data();
        // Same validity rule as onResult(): success flag plus bucket, path mask and multiplier.
        if (d.length < 4 || d[0] != 1) {
            return;
        }
        // Just stash the outcome — the sound and multiplier are applied in onResult().
        pendingBucket = d[1];
        pendingPathMask = d[2];
    }

    @Override
    protected void onResult(GameResultPayload result) {
        int[] d = result.data();
        if (d.length < 4 || d[0] != 1) {
            // A refused drop ends the fall.
            dropping = false;
            return;
        }
        lastBucket = d[1];
        pathMask = d[2];
        // The multiplier arrives in hundredths, so 150 becomes 1.5x.
        lastMultiplier = d[3] / 100.0;
        dropping = false;
        // Multipliers from 1.0 up to below 2.0 play no result sound.
        if (lastMultiplier >= 2.0) {
            CasinoSounds.win();
        } else if (lastMultiplier < 1.0) {
            CasinoSounds.lose();
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Drive one peg tick as each new row is reached while the ball is animating.
        if (dropping && pendingBucket >= 0) {
            int row = currentRow();
            // Progress 1.0 yields row 16, which is past the last peg row, so it is skipped.
            if (row != lastStepSoundRow && row < ROWS) {
                lastStepSoundRow = row;
                CasinoSounds.peg();
            }
        }
    }

    /** Ball's current integer row, from the suspense progress. Only read while {@code dropping}. */
    private int currentRow() {
        // Linear in progress, e.g. 0.5 progress gives row 8 of 16.
        return (int) (suspenseProgress() * ROWS);
    }

    /** Maps a multiplier to a cool blue -> hot red ramp. */
    private int colorForMultiplier(double mult, double maxMult) {
        // The ratio is clamped to 0..1 before the colour curve is applied.
        double t = Math.max(0.0, Math.min(1.0, mult / maxMult));
        // Example: half the max multiplier gives 0.5^0.4 ≈ 0.76, well into the red side.
        t = Math.pow(t, 0.4);   // skew toward the hot end so most buckets lean red
        int r1 = 0x2E, g1 = 0x6B, b1 = 0xA8;   // cool blue (low)
        int r2 = 0xE6, g2 = 0x2A, b2 = 0x1A;   // hot red (high)
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);
        // Opaque ARGB: the alpha is forced to 0xFF, and the channels stay within 0..255 because t
        // is in 0..1.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        int glowColor = CasinoGuiUtil.GOLD;

        // Marquee glow on the currently active risk-selector button.
        Button selected = action(risk);
        int bx = selected.getX();
        int by = selected.getY();
        int bw = selected.getWidth();
        int bh = selected.getHeight();
        g.fill(bx - 2, by - 2, bx + bw + 2, by, glowColor);            // top
        g.fill(bx - 2, by + bh, bx + bw + 2, by + bh + 2, glowColor);  // bottom
        g.fill(bx - 2, by, bx, by + bh, glowColor);                    // left
        g.fill(bx + bw, by, bx + bw + 2, by + bh, glowColor);          // right

        int boardW = imageWidth - 30;
        // With imageWidth 300: boardW 270, spacing 270 / 18 = 15 px.
        int spacing = boardW / (BUCKETS + 1);
        int startX = leftPos + 15 + boardW / 2;
        int top = feltTop() + 8;
        int rowHeight = 8;

        // Peg grid: row r has (r + 2) pegs.
        for (int row = 0; row < ROWS; row++) {
            int pegsInRow = row + 2;
            int y = top + row * rowHeight;
            for (int p = 0; p < pegsInRow; p++) {
                // Each row is centred on startX. Row 0 has pegs at about startX ± 7.
                int x = startX - (pegsInRow - 1) * spacing / 2 + p * spacing;
                g.fill(x - 1, y, x + 1, y + 2, 0xFFDDDDDD);
            }
        }

        // Ball path: use pending data during the fall and reveal only as far as the ball has "fallen".
        // Each row moves the ball half a peg spacing left or right, following the path mask bits.
        int mask = dropping ? pendingPathMask : pathMask;
        int bucket = dropping ? pendingBucket : lastBucket;
        int rowsToShow = dropping ? Math.min(currentRow(), ROWS) : ROWS;
        if (dropping || lastBucket >= 0) {
            double ballX = startX;
            double ballY = top;
            // Each set bit moves right and each clear bit moves left by half a spacing. After 16
            // rows with k right moves, the ball sits (k - 8) * spacing from centre, which is
            // bucket k.
            for (int r = 0; r < rowsToShow; r++) {
                boolean right = ((mask >> r) & 1) == 1;
                ballX += (right ? 1 : -1) * spacing / 2.0;
                ballY += rowHeight;
            }
            g.fill((int) ballX - 3, (int) ballY - 3, (int) ballX + 3, (int) ballY + 3, 0xFFFFEE55);
        }

        // Buckets with their multipliers; the landed bucket is highlighted. Color encodes the
        // multiplier (low -> blue, high -> red) so the "hot" payout buckets read at a glance.
        int bucketTop = top + ROWS * rowHeight + 6;
        double[] table = table();
        double maxMult = 0;
        for (double m : table) {
            maxMult = Math.max(maxMult, m);
        }
        for (int b = 0; b < BUCKETS; b++) {
            // Bucket 0 is centred at startX - 8 * 15 = startX - 120 and bucket 16 at startX + 120.
            double centerX = startX + (b - (BUCKETS - 1) / 2.0) * spacing;
            int left = (int) (centerX - spacing / 2.0) + 1;
            int right = (int) (centerX + spacing / 2.0) - 1;
            double mult = table[Math.min(b, table.length - 1)];
            int color = colorForMultiplier(mult, maxMult);
            // Highlight only after the fall ends, so the landing bucket is not given away early.
            boolean highlight = !dropping && b == bucket;
            g.fill(left, bucketTop, right, bucketTop + 18, color);
            if (highlight) {
                g.fill(left, bucketTop - 2, right, bucketTop, 0xFFFFFFFF);   // bright top border
            }
            // Whole multipliers drop the decimal: 8.0 shows as "8x" and 0.05 as "0.05x".
            String label = (mult == Math.floor(mult) ? String.valueOf((int) mult) : String.valueOf(mult)) + "x";
            float scale = 0.55f;
            int cellW = right - left;
            float textW = font.width(label) * scale;
            // Shrink further so the scaled label fits the cell with a 2 px margin.
            if (textW > cellW - 2) {
                scale *= (cellW - 2) / textW;
            }
            int centerPixelX = (left + right) / 2;
            int centerPixelY = bucketTop + 9;
            // Push/pop keeps the translate and scale from leaking into later draws.
            g.pose().pushPose();
            g.pose().translate(centerPixelX, centerPixelY, 0);
            g.pose().scale(scale, scale, 1f);
            g.drawCenteredString(font, label, 0, -4, 0xFFFFFFFF);
            g.pose().popPose();
        }

        String status = dropping
            ? "Dropping..."
            : (lastBucket >= 0 ? "Bucket " + lastBucket + "  x" + lastMultiplier : "Pick a risk level and drop!");
        g.drawCenteredString(font, status, leftPos + imageWidth / 2, bucketTop + 24, 0xFFFFFFFF);
    }
}
