/*
 * Runs the shared checks of RedActivityTest against RedOldActivity, opened as for pub_yaoyiyao,
 * with its winners feed under act appYhb. Here setUp signs in a new user for every test and adds
 * no accelerometer, because a tap on the dog draws the packet. The drawn packet opens a
 * WebActivity that says the amount went into the account balance.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.widget.TextView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.evrivo.www.push.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedOldActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.signInNewUser();
        // Animations off, as the phone's developer option sets them: under Robolectric a running shake would
        // otherwise move the clock past the pop-up's timer before the drawn packet is answered.
        ValueAnimator.setDurationScale(0f);
    }

    @After
    public void tearDown() throws Exception {
        AppTests.settle();
        ValueAnimator.setDurationScale(1f);
    }

    @Test
    public void tappingTheDogDrawsAPacketThatOpensIntoTheBalance() throws Exception {
        // As Jump2Activity opens it for pub_yaoyiyao.
        RedOldActivity activity = Robolectric.buildActivity(RedOldActivity.class,
                new Intent(MyApplication.getContext(), RedOldActivity.class)).setup().get();
        TextView left = (TextView) activity.findViewById(R.id.red_times);
        AppTests.idleUntil(() -> left.length() > 0);

        // A tap, not a sensor event, starts the draw on this screen.
        activity.findViewById(R.id.shake_dog).performClick();
        Intent page = RedActivityTest.openTheDrawnPacket(activity);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // str carries the text telling the user the amount went into the account balance.
        assertEquals("已存入账户余额", page.getStringExtra("str"));
    }

    @Test
    public void aQuickSecondTapOnTheDogDrawsNoSecondPopUp() throws Exception {
        RedActivityTest.tapTheDogTwiceAndClose(Robolectric.buildActivity(RedOldActivity.class,
                new Intent(MyApplication.getContext(), RedOldActivity.class)).setup().get());
    }

    @Test
    public void leavingWhileTheDogShakesShowsNoPopUp() throws Exception {
        // The controller, not the activity, is passed so the helper can pause, stop and destroy
        // it.
        RedActivityTest.leaveWhileTheDogShakes(Robolectric.buildActivity(RedOldActivity.class,
                new Intent(MyApplication.getContext(), RedOldActivity.class)).setup());
    }

    @Test
    public void theWinnersGoOnWhenTheNextComeLate() throws Exception {
        RedActivityTest.winnersGoOnWhenTheNextComeLate("appYhb", RedOldActivity.class);
    }
}
