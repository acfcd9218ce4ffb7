/*
 * Tests two network rules: the int-array codec round-trips values and throws DecoderException when
 * a length prefix promises more ints than the buffer holds, and the client's item-value sync
 * parses packed id,value pairs, dropping malformed ones and replacing any earlier table.
 */
package com.rallabex.casinomod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.rallabex.casinomod.client.ClientPayloadHandler;
import com.rallabex.casinomod.network.CasinoStreamCodecs;
import com.rallabex.casinomod.network.payload.ItemValueSyncPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class NetworkRulesTest extends CasinoTestBase {

    @Test
    void intArrayCodecRefusesALengthBeyondItsBytes() {
        ByteBuf ok = Unpooled.buffer();
        CasinoStreamCodecs.INT_ARRAY.encode(ok, new int[]{7, -1, Integer.MAX_VALUE});
        assertArrayEquals(new int[]{7, -1, Integer.MAX_VALUE}, CasinoStreamCodecs.INT_ARRAY.decode(ok));

        // The prefix says 3 ints but only two follow, so decoding must fail rather than read past
        // the data.
        ByteBuf shortBuf = Unpooled.buffer().writeShort(3).writeInt(1).writeInt(2);
        assertThrows(DecoderException.class, () -> CasinoStreamCodecs.INT_ARRAY.decode(shortBuf));
        ByteBuf huge = Unpooled.buffer().writeShort(0xFFFF);
        assertThrows(DecoderException.class, () -> CasinoStreamCodecs.INT_ARRAY.decode(huge));
    }

    @Test
    void clientParsesPackedItemValuesSkippingMalformedEntries() {
        start(null);
        // Pairs are split by semicolons; the empty, comma-less, non-item, non-numeric, badly
        // formed and three-field pieces must all be dropped, and the second emerald pair overrides
        // the first.
        ClientPayloadHandler.handleItemValueSync(new ItemValueSyncPayload(
                "minecraft:coal,7;;garbage;minecraft:nope,3;minecraft:diamond,x;Bad Id!,4;minecraft:gold_ingot,1,2;"
                        + "minecraft:emerald,9;minecraft:emerald,11", 3, 12, 50));
        assertEquals(7, ClientPayloadHandler.valueOf(Items.COAL));
        assertEquals(11, ClientPayloadHandler.valueOf(Items.EMERALD));
        assertEquals(100, ClientPayloadHandler.valueOf(Items.DIAMOND));
        assertEquals(10, ClientPayloadHandler.valueOf(Items.GOLD_INGOT));
        // Nether star has no entry and reads 3, the payload's second number, while 12, the third,
        // becomes the deposit fee.
        assertEquals(3, ClientPayloadHandler.valueOf(Items.NETHER_STAR));
        assertEquals(12, ClientPayloadHandler.getDepositFeePercent());
        assertEquals(5, ClientPayloadHandler.cashOutCost(Items.NETHER_STAR, 1));

        // A new sync replaces the whole table: coal loses its 7 and falls back to this payload's
        // 1.
        ClientPayloadHandler.handleItemValueSync(new ItemValueSyncPayload("", 1, 10, 10));
        assertEquals(1, ClientPayloadHandler.valueOf(Items.COAL));
    }
}
