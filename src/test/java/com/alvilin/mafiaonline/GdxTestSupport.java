package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.Task.Task;
import com.alvilin.mafiaonline.stub.desktop.DesktopRequestHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The real Mafia under libGDX's headless backend, created once for all tests; GL calls go to a
 * stand-in that answers zeros (there is no GPU here). Input keeps what the screen listens to, so
 * that a test's finger reaches only that.
 */
public class GdxTestSupport {
    static Mafia game;
    /** The screen create() ended on. */
    static com.badlogic.gdx.Screen firstScreen;
    /** The phone's store answers paid while a test sets this; the stand-in itself never does. */
    static boolean paid;

    static synchronized Mafia game() throws Exception {
        if (game != null) return game;
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
                    }
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == int.class) return method.getName().equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE : 1;
                    if (r == float.class) return 0f;
                    if (r == String.class) return "";
                    return null;
                });
        Gdx.gl = Gdx.gl20 = gl;
        game = new Mafia(1, "1.0", new DesktopRequestHandler() {
            @Override
            public void magazin(int item, Connection con, Mafia client, String androidID) {
                // paid: the purchase ends as the phone's store ends it once it is consumed
                if (paid && item >= 100) client.purchaseControle.acceptPurchase(RoomsScreen.Name, item, false);
                else super.magazin(item, con, client, androidID);
            }
        });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        new HeadlessApplication(game, config);
        Gdx.gl = Gdx.gl20 = gl;
        onGdx(() -> Gdx.input = new MockInput() {
            InputProcessor screen;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                screen = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return screen;
            }
        });
        for (int i = 0; i < 600 && game.getScreen() == null; i++) Thread.sleep(50);
        if (game.getScreen() == null) throw new IllegalStateException("Mafia.create did not finish");
        firstScreen = game.getScreen();
        // the device's own hints (quick game, room search) and a guest's were seen on an earlier day
        Gdx.files.local("help.txt").writeString("/0//1/", false);
        hintsSeen("[Я]");
        return game;
    }

    /**
     * The lobby as the game opens it: what an earlier test left open or locked there (waiting for an
     * answer its connection did not live to get) is closed or unlocked, and the daily tasks start
     * again.
     */
    static void freshLobby() throws Exception {
        onGdx(() -> {
            while (game.rooms.stage.getActors().size > 3) game.rooms.stage.getActors().peek().remove();
            game.rooms.GreyI.setPosition(0, 480);
            game.rooms.container.setTouchable(Touchable.enabled);
            game.rooms.tasks.replaceAll(t -> new Task(t.getId(), t.getText(), t.getRewardType(), t.getRewardMoney(), t.getShouldDone()));
        });
    }

    /**
     * A player who has seen every hint of the lobby, the waiting rooms and the match.
     */
    static void hintsSeen(String name) {
        Gdx.files.local(name + "help.txt").writeString("/2//3//4//17//18//19//20//22/", false);
    }

    /**
     * Runs the code on the render thread and waits for it; its exception is rethrown here.
     */
    static void onGdx(Runnable code) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        Gdx.app.postRunnable(() -> {
            try {
                code.run();
            } catch (Throwable t) {
                error.set(t);
            }
            done.countDown();
        });
        if (!done.await(20, TimeUnit.SECONDS)) throw new IllegalStateException("render thread did not answer");
        if (error.get() instanceof Exception) throw (Exception) error.get();
        if (error.get() != null) throw new RuntimeException(error.get());
    }
}
