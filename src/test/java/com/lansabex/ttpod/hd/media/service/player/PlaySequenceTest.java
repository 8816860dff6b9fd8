/*
 * Checks that re-initialising a PlaySequence for a shorter list in shuffle mode leaves no position
 * from the longer list behind.
 */
package com.lansabex.ttpod.hd.media.service.player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PlaySequenceTest {

    @Test
    public void aShorterListInShuffleModeGetsPositionsWithinIt() {
        PlaySequence sequence = new PlaySequence();
        sequence.initSequence(5, PlaySequence.PLAY_MODE_SHUFFLE);
        sequence.setPosition(4);

        // Position 4 was valid for five entries; with one entry, only 0 is.
        sequence.initSequence(1, PlaySequence.PLAY_MODE_SHUFFLE);

        // Current, next and previous must all be 0, the only index in a one-entry list.
        assertEquals(0, sequence.currentPosition());
        assertEquals(0, sequence.nextPosition());
        assertEquals(0, sequence.previousPosition());
    }
}
