package com.alvilin.mafiaonline;

import com.alvilin.mafiaonline.stub.desktop.DesktopRequestHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The real Mafia under libGDX's headless backend, created once for all tests; GL calls go to a
 * stand-in that answers zeros (there is no GPU here).
 */
public class GdxTestSupport {
    static Mafia game;
    /** The screen create() ended on. */
    static com.badlogic.gdx.Screen firstScreen;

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
        game = new Mafia(1, "1.0", new DesktopRequestHandler());
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        new HeadlessApplication(game, config);
        Gdx.gl = Gdx.gl20 = gl;
        for (int i = 0; i < 600 && game.getScreen() == null; i++) Thread.sleep(50);
        if (game.getScreen() == null) throw new IllegalStateException("Mafia.create did not finish");
        firstScreen = game.getScreen();
        return game;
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
