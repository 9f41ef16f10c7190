package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertEquals;

import com.brabevio.sdk.oversea.core.state.SdkState;

import org.junit.Test;

public class InitTest extends SdkTestBase {
    @Test
    public void initAnswers1001WithTheServersSwitches() {
        startGame();
        assertEquals(1001, game.results.get(0).code);
        assertEquals(1, SdkState.bindType);
    }
}
