/*
 * Drives AuthRepository against an in-process BackendServer the way presenters do, blocking on the
 * returned Observables. SMS codes and captchas are read back from the server. One test walks a
 * single phone through wrong and right codes, sign-up, a wrong password and a refused code
 * request. It checks the server codes that reach BaseSubscriber.onServerError and the raw errors
 * passed to isErrorHandled. The server starts once per class, and its URL is set through APIConfig
 * before any repository is built.
 */
package com.megvii.alfar.data;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.common.ErrorWrapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import retrofit2.HttpException;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The repositories against the backend replacement, as the presenters use them. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose a free port, and baseUrl() then carries the one in use.
        server = BackendServer.start(0);
        APIConfig.setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static AuthRepository auth() {
        return new AuthRepository(RuntimeEnvironment.getApplication());
    }

    /** Subscribes as a presenter does; returns the server code that onServerError got, or -1. */
    private static int serverErrorOf(Observable<?> call, final List<Throwable> errors) {
        // The one-element array lets the anonymous subscriber write the code back. The code is
        // read right after subscribe, so callbacks must arrive before subscribe returns. -1
        // remains when onServerError is never called.
        final int[] code = {-1};
        call.subscribe(new BaseSubscriber<Object>() {
            @Override
            public boolean isErrorHandled(Throwable e) {
                errors.add(e);
                // Every error is recorded before the base class's own handling runs.
                return super.isErrorHandled(e);
            }

            @Override
            public void onServerError(ErrorWrapper wrapper) {
                code[0] = wrapper.getResponse().getCode();
            }
        });
        return code[0];
    }

    @Test
    public void wrongCodeWrongPasswordAndMissingCaptchaReachTheChecksOfThePresenters() {
        List<Throwable> errors = new ArrayList<>();
        auth().requestVercode("SIGNUP", "13700000002", "").toBlocking().single();
        String code = server.lastSmsCode("13700000002");
        // The wrong code always differs from the real one: it is 000000, or 111111 when the real
        // code is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertFalse(auth().checkVercode("SIGNUP", "13700000002", wrong).toBlocking().single().isValidated());
        assertTrue(auth().checkVercode("SIGNUP", "13700000002", code).toBlocking().single().isValidated());
        // A sign-up with the wrong code ends in onServerError with server code 100201, while the
        // raw exception is an HTTP 400.
        assertEquals(100201, serverErrorOf(auth().signUp("13700000002", wrong, "secret123"), errors));
        assertEquals(400, ((HttpException) errors.get(0)).code());

        auth().signUp("13700000002", code, "secret123").toBlocking().single();
        // After sign-up, logging in with "secret12" instead of "secret123" yields server code
        // 100103.
        assertEquals(100103, serverErrorOf(auth().login("13700000002", "secret12", null), errors));

        auth().requestVercode("SIGNIN", "13700000002", "").toBlocking().single();
        // A second SIGNIN request right after the first is refused with 100203. A third request
        // carrying the server's captcha reaches no onServerError.
        assertEquals(100203, serverErrorOf(auth().requestVercode("SIGNIN", "13700000002", ""), errors));
        assertEquals(-1, serverErrorOf(auth().requestVercode("SIGNIN", "13700000002", captcha("13700000002")), errors));
        // The three recorded errors are the wrong-code sign-up, the wrong password and the refused
        // request; the captcha request added none.
        assertEquals(3, errors.size());
    }

    /** Fetches the captcha image at the address the app shows it from, as the app does. */
    private static String captcha(String phone) {
        try {
            // The image is fetched first, through the same URL builder the app uses, and only then
            // is the server's captcha for the phone read.
            java.net.URL url = new java.net.URL(APIConfig.getInstance().buildUrl(phone));
            url.openStream().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return server.captcha(phone);
    }
}
