/*
 * Drives the phone login flow end to end with Robolectric: the send-code screen, the enter-code
 * screen, the country chooser and an incoming SMS broadcast, with the shared `backend` object
 * issuing codes and checking chat logins. Each test builds screens with Robolectric.buildActivity,
 * reads the intents they start through nextStarted and hands results back with receiveResult, so
 * the chain of screens is replayed by hand in order. Background requests are awaited by polling
 * with waitUntil, while main-thread timers are advanced with idleFor on the main looper. Phone
 * numbers come from a counter shared by all tests, so each test logs in a user that no earlier
 * test created.
 */
package com.dalmenix.app.ui.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.app.AppTestBase;
import com.dalmenix.app.R;
import com.dalmenix.app.config.Config;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.Country;
import com.dalmenix.app.ui.activity.filterstore.StoreIndexActivity;
import com.dalmenix.app.ui.activity.filterstore.UserFiltersActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Login by phone: the send-code and enter-code screens, the country chooser and the SMS
 * receiver, against the backend stand-in.
 */
public class LoginByPhoneTest extends AppTestBase {

    /**
     * Counter behind freshUsNumber; being static it keeps counting across the tests of one run, so
     * no two tests get the same number, and starting it at nanoTime modulo 5000 varies the first
     * number from run to run.
     */
    private static final AtomicInteger NEXT_NUMBER = new AtomicInteger((int) (System.nanoTime() % 5000));

    /**
     * The app component's preferences, read after a login to check the stored phone number,
     * country, JID and token.
     */
    private DalmenixPreferences mPrefs;

    @Before
    public void setUp() {
        // The SIM country is set to "us" before any screen starts; with it the tests expect the
        // send-code screen to show the code "1", which requestCode also prefixes to each local
        // number.
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("us");
        mPrefs = component().preferences();
    }

    /**
     * A fresh valid US number, local part only (the screen adds the country's code "1"), from
     * 650-255, where no other test's users are: the backend stand-in keeps users between tests.
     */
    private static String freshUsNumber() {
        // Only the last four digits vary: a counter value of 1235 gives "6502551235", and 10007
        // gives 10007 % 10000 = 7, padded by %04d to "0007", so "6502550007"; the result is always
        // ten digits.
        return "650255" + String.format("%04d", NEXT_NUMBER.incrementAndGet() % 10000);
    }

    /**
     * setup() takes the activity through its lifecycle to a resumed, visible screen, so its views
     * can be found as soon as this returns.
     */
    private static SendCodeActivity startSendCode(Intent intent) {
        return Robolectric.buildActivity(SendCodeActivity.class, intent).setup().get();
    }

    /** Types the number, taps send and returns the code screen's intent once the code is issued. */
    private static Intent requestCode(final SendCodeActivity sendCode, final String localNumber) throws Exception {
        ((EditText) sendCode.findViewById(R.id.enter_phone_edit_text_view)).setText(localNumber);
        // The click starts the code request, whose answer arrives off the main thread, so the
        // started intent is polled for rather than read once.
        sendCode.findViewById(R.id.send_code_button).performClick();
        // A one-element array lets the anonymous Callable hand the intent back out, since captured
        // locals must be effectively final.
        final Intent[] started = new Intent[1];
        waitUntil("the code screen", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted(sendCode);
                return started[0] != null;
            }
        });
        // Fails if the send-code screen started anything but the enter-code screen.
        assertEquals(EnterCodeActivity.class.getName(), started[0].getComponent().getClassName());
        // The backend must hold a code for the full number, country code "1" plus the local part,
        // before any test types it.
        assertNotNull(backend.lastCodeFor("1" + localNumber));
        return started[0];
    }

    /** Runs the main looper past the screen's 500 ms auto-submit and until the login answers. */
    private static void waitForLogin(final Activity enterCode, final TextView error) throws Exception {
        // 600 ms covers the 500 ms delay with a margin, so the delayed submit has been posted and
        // run before polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil("the login answer", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait: a finishing screen means the login went through, a
                // visible error means it was refused; the caller asserts which one happened.
                return enterCode.isFinishing() || error.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void wrongFormatIsRefusedThenRequestedCodeTypedInLogsInAndReturnsOkToTheStore() throws Exception {
        // The store asks for login before "my filters".
        StoreIndexActivity store = Robolectric.buildActivity(StoreIndexActivity.class).setup().get();
        // With no user stored, tapping the avatar button makes the store start the send-code
        // screen instead of my filters.
        store.findViewById(R.id.iv_my_avatars).performClick();
        Intent loginIntent = nextStarted(store);
        assertEquals(SendCodeActivity.class.getName(), loginIntent.getComponent().getClassName());

        SendCodeActivity sendCode = startSendCode(loginIntent);
        assertEquals("1", ((TextView) sendCode.findViewById(R.id.auth_page_country_code)).getText().toString());

        // Too short for a US number: refused on the screen, nothing asked of the backend.
        ((EditText) sendCode.findViewById(R.id.enter_phone_edit_text_view)).setText("650253");
        sendCode.findViewById(R.id.send_code_button).performClick();
        idle();
        TextView sendError = (TextView) sendCode.findViewById(R.id.error_text_view);
        assertEquals(View.VISIBLE, sendError.getVisibility());
        assertEquals(sendCode.getString(R.string.WRONG_PHONE_FORMAT_ERROR), sendError.getText().toString());
        // The six-digit local part "650253" must have been refused locally: the backend holds no
        // code for "1650253".
        assertNull(backend.lastCodeFor("1650253"));
        // Null confirms the screen did not move on to the enter-code screen.
        assertNull(nextStarted(sendCode));

        String number = freshUsNumber();
        Intent enterCodeIntent = requestCode(sendCode, number);
        // A successful request hides the format error shown a moment before.
        assertEquals(View.GONE, sendError.getVisibility());
        String code = backend.lastCodeFor("1" + number);

        EnterCodeActivity enterCode = Robolectric.buildActivity(EnterCodeActivity.class, enterCodeIntent).setup().get();
        ((EditText) enterCode.findViewById(R.id.hidden_edit_text_view)).setText(code);
        // Typing into the hidden field spreads the code over the digit boxes; the sixth box must
        // show the code from index 5 on.
        assertEquals(code.substring(5), ((TextView) enterCode.findViewById(R.id.number_six)).getText().toString());
        waitForLogin(enterCode, (TextView) enterCode.findViewById(R.id.error_text_view));

        assertTrue(enterCode.isFinishing());
        // The enter-code screen closes with RESULT_OK, which the send-code screen is then handed
        // below.
        assertEquals(Activity.RESULT_OK, shadowOf(enterCode).getResultCode());
        assertEquals("1" + number, mPrefs.getUserPhoneNumber());
        assertEquals("us", mPrefs.getUserCountryCode());
        String jid = backend.jidFor("1" + number);
        assertEquals(jid, mPrefs.getUserJid());
        // The stored token must be accepted by the backend as a chat login for the stored JID, not
        // merely be present.
        assertTrue(backend.isValidChatLogin(jid, mPrefs.getUserAuthToken()));

        // The OK travels back through the send-code screen to the store, which opens my filters.
        shadowOf(sendCode).receiveResult(enterCodeIntent, Activity.RESULT_OK, null);
        // On OK from the code screen the send-code screen also finishes with OK, passing the login
        // on to whoever started it.
        assertTrue(sendCode.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sendCode).getResultCode());
        // receiveResult matches the result to the request the store made with this same intent, so
        // loginIntent must be the one taken from nextStarted.
        shadowOf(store).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals(UserFiltersActivity.class.getName(), nextStarted(store).getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStoresNothing() throws Exception {
        SendCodeActivity sendCode = startSendCode(new Intent(app(), SendCodeActivity.class));
        String number = freshUsNumber();
        Intent enterCodeIntent = requestCode(sendCode, number);
        String code = backend.lastCodeFor("1" + number);
        // Only the first digit changes, so the wrong code keeps its length: "482913" becomes
        // "582913", and a leading 9 wraps to 0 because 10 would add a digit.
        String wrong = (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);

        EnterCodeActivity enterCode = Robolectric.buildActivity(EnterCodeActivity.class, enterCodeIntent).setup().get();
        ((EditText) enterCode.findViewById(R.id.hidden_edit_text_view)).setText(wrong);
        TextView error = (TextView) enterCode.findViewById(R.id.error_text_view);
        waitForLogin(enterCode, error);

        // A wrong code leaves the screen open with its error shown.
        assertFalse(enterCode.isFinishing());
        assertEquals(enterCode.getString(R.string.INVALID_VERIFICATION_CODE_ERROR), error.getText().toString());
        // No part of a login may be stored after a refused code: no token, no JID, not authorized.
        assertNull(mPrefs.getUserAuthToken());
        assertNull(mPrefs.getUserJid());
        assertFalse(mPrefs.isAuthorized());
        // The right code is still waiting on the backend.
        assertEquals(code, backend.lastCodeFor("1" + number));
    }

    @Test
    public void receivedSmsWithTheCodeLogsIn() throws Exception {
        SendCodeActivity sendCode = startSendCode(new Intent(app(), SendCodeActivity.class));
        String number = freshUsNumber();
        Intent enterCodeIntent = requestCode(sendCode, number);
        String code = backend.lastCodeFor("1" + number);
        EnterCodeActivity enterCode = Robolectric.buildActivity(EnterCodeActivity.class, enterCodeIntent).setup().get();

        // Android hands the SMS to the receiver declared for SMS_RECEIVED.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The "pdus" array and "format" extra are what an SMS_RECEIVED broadcast carries; the code
        // sits inside ordinary text, so the receiver must pick it out.
        sms.putExtra("pdus", new Object[] {deliverPdu("+15550100", "Your Dalmenix camera code is " + code)});
        sms.putExtra("format", "3gpp");
        // Fails early when no receiver matches the action, rather than letting the broadcast go
        // unheard and the wait below time out.
        assertTrue(shadowOf(app()).hasReceiverForIntent(sms));
        app().sendBroadcast(sms);

        // The receiver logs in and hands the code to the screen, which fills the boxes and closes.
        final EditText hidden = (EditText) enterCode.findViewById(R.id.hidden_edit_text_view);
        // A final copy of the code for the anonymous Callable.
        final String expected = code;
        waitUntil("the code from the SMS", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(hidden.getText().toString());
            }
        });
        // The receiver's login is already stored by the time the code reaches the boxes.
        assertEquals(backend.jidFor("1" + number), mPrefs.getUserJid());
        assertTrue(backend.isValidChatLogin(mPrefs.getUserJid(), mPrefs.getUserAuthToken()));
        // The filled code starts the same 500 ms auto-submit; 600 ms lets it run and close the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(enterCode.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(enterCode).getResultCode());
    }

    @Test
    public void chosenCountryReturnsToTheSendCodeScreen() throws Exception {
        SendCodeActivity sendCode = startSendCode(new Intent(app(), SendCodeActivity.class));
        // The country label opens the chooser for a result.
        sendCode.findViewById(R.id.auth_page_choose_country_page).performClick();
        Intent chooseIntent = nextStarted(sendCode);
        assertEquals(ChooseCountryActivity.class.getName(), chooseIntent.getComponent().getClassName());

        ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class, chooseIntent).setup().get();
        idle();
        ListView list = (ListView) choose.findViewById(R.id.countries_list_view);
        // Index of the row whose country code is "de"; the loop does not stop, so the last such
        // row wins, and the value stays -1 if none has it.
        int germany = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Country country = (Country) list.getAdapter().getItem(i);
            if ("de".equals(country.getCode())) {
                germany = i;
            }
        }
        // A letter header is no choice; a country is returned.
        assertNull(((Country) list.getAdapter().getItem(0)).getCode());
        // Row 0 is a letter header with no code; clicking it must leave the chooser open.
        list.performItemClick(null, 0, 0);
        assertFalse(choose.isFinishing());
        list.performItemClick(null, germany, germany);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

        // The chooser's own result intent is passed back as data, carrying the chosen country to
        // the send-code screen.
        shadowOf(sendCode).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The send-code screen now shows Germany's calling code "49" and its name.
        assertEquals("49", ((TextView) sendCode.findViewById(R.id.auth_page_country_code)).getText().toString());
        assertEquals("Germany", ((TextView) sendCode.findViewById(R.id.auth_page_choose_country_page)).getText().toString());
    }

    @Test
    public void resendIsOfferedAfterItsTimerAndRequestsANewCode() throws Exception {
        SendCodeActivity sendCode = startSendCode(new Intent(app(), SendCodeActivity.class));
        String number = freshUsNumber();
        Intent enterCodeIntent = requestCode(sendCode, number);
        // Time of the first SMS request, kept so the resend can be detected by a changed value.
        final long firstSent = mPrefs.getSmsLastSendTime();
        EnterCodeActivity enterCode = Robolectric.buildActivity(EnterCodeActivity.class, enterCodeIntent).setup().get();
        TextView resend = (TextView) enterCode.findViewById(R.id.resend_code_button);

        // Counting down from the first code: not offered yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Thirty seconds in, the button is still disabled and shows the countdown rather than the
        // resend label.
        assertFalse(resend.isEnabled());
        assertFalse(enterCode.getString(R.string.RESEND_CODE).equals(resend.getText().toString()));

        // Ninety-one more seconds, 121 in all, pass the end of the countdown, which must therefore
        // fall between 30 and 121 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertTrue(resend.isEnabled());
        assertEquals(enterCode.getString(R.string.RESEND_CODE), resend.getText().toString());

        resend.performClick();
        // The button is disabled again at once, while the new request runs.
        assertFalse(resend.isEnabled());
        waitUntil("the new code", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A new send time is stored when the backend issues the new code.
                return mPrefs.getSmsLastSendTime() != firstSent;
            }
        });
        // A successful resend shows no error.
        assertEquals(View.GONE, enterCode.findViewById(R.id.error_text_view).getVisibility());
    }

    @Test
    public void anUnreachableBackendShowsNoConnection() throws Exception {
        String endpoint = Config.BACKEND.ENDPOINT;
        // Port 0 asks the system for a free port on the loopback address; closing the socket right
        // after leaves a port that nothing listens on, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int closedPort = socket.getLocalPort();
        socket.close();
        // ENDPOINT is a static field the whole app reads, so it is changed only inside try and
        // restored in finally, even when an assertion fails.
        Config.BACKEND.ENDPOINT = "http://127.0.0.1:" + closedPort;
        try {
            final SendCodeActivity sendCode = startSendCode(new Intent(app(), SendCodeActivity.class));
            ((EditText) sendCode.findViewById(R.id.enter_phone_edit_text_view)).setText(freshUsNumber());
            sendCode.findViewById(R.id.send_code_button).performClick();
            final TextView error = (TextView) sendCode.findViewById(R.id.error_text_view);
            waitUntil("the error", 10000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return error.getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(sendCode.getString(R.string.NO_INTERNET_CONNECTION_ERROR), error.getText().toString());
            // The refused request must not lead to the code screen.
            assertNull(nextStarted(sendCode));
            // No send time is recorded, since no code was issued.
            assertFalse(mPrefs.hasSmsLastSendTime());
        } finally {
            Config.BACKEND.ENDPOINT = endpoint;
        }
    }

    /**
     * An SMS-DELIVER PDU as the radio hands it up: no SMSC, an international sender, UCS-2 text.
     */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC address
        pdu.write(0x04);                       // SMS-DELIVER, no more messages
        // Drops the leading "+", which the 0x91 type byte expresses instead; the sender must
        // therefore start with "+".
        String digits = sender.substring(1);
        // The address length counts digits, not bytes: "+15550100" gives 8 digits, packed below
        // into 4 bytes.
        pdu.write(digits.length());
        pdu.write(0x91);                       // international number
        // Packs two digits per byte, the first in the low nibble: the digits "123" give 0x21 and
        // then 0xF3, where F fills the empty half of an odd last byte.
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write((high << 4) | low);
        }
        pdu.write(0x00);                       // protocol id
        pdu.write(0x08);                       // UCS-2
        byte[] time = {0x51, 0x10, 0x21, 0x21, 0x43, 0x65, 0x00};
        pdu.write(time, 0, time.length);
        // UCS-2 text, written as UTF-16BE: two bytes per character for characters in the basic
        // plane.
        byte[] body = text.getBytes(Charset.forName("UTF-16BE"));
        // For UCS-2 the length byte counts octets; a single byte holds at most 255, so the text
        // may have at most 127 characters.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
