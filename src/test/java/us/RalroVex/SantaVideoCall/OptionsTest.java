/*
 * Checks under Robolectric that the Options screen stays open after clicks on aa and aa2, and that
 * it closes from the back view or from a back press.
 */
package us.RalroVex.SantaVideoCall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void boxesRunTheAdChainAndTheBackImageCloses() {
        Options screen = Robolectric.buildActivity(Options.class).setup().get();
        screen.findViewById(R.id.aa).performClick();
        screen.findViewById(R.id.aa2).performClick();
        // Both clicks must leave the screen running; only the back view finishes it.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backPressClosesTheScreen() {
        Options screen = Robolectric.buildActivity(Options.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
