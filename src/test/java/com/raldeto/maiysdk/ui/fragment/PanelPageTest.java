/*
 * Base class for page tests that need a logged-in panel. login builds the PanelDriver, stores the
 * player's name and token, installs a RequestLog over the API, and registers the test on the
 * default EventBus, whose String posts are collected in posted. tearDown undoes these steps and
 * dereferences d, so every test must call login.
 */
package com.raldeto.maiysdk.ui.fragment;

import com.raldeto.maiysdk.PanelDriver;
import com.raldeto.maiysdk.net.DataUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/** A page opened on the example game's panel for a player, with its requests and EventBus posts recorded. */
public abstract class PanelPageTest {
    PanelDriver d;
    RequestLog log;
    final List<String> posted = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // The isRegistered guard keeps tearDown working when login failed before it reached
        // register.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        RequestLog.remove();
        d.close();
    }

    public void onEvent(String event) {
        posted.add(event);
    }

    /** Opens the panel and logs the player in for the requests that follow. */
    void login(String player, String token) throws Exception {
        d = new PanelDriver();
        DataUtil.setUserName(d.game, player);
        DataUtil.setToken(d.game, token);
        log = RequestLog.install(d.game);
        EventBus.getDefault().register(this);
    }
}
