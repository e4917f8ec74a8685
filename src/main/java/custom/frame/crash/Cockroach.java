package custom.frame.crash;

import android.os.Handler;
import android.os.Looper;

/**
 * Catches uncaught exceptions and hands them to an ExceptionHandler instead of ending the app.
 * On the main thread it runs the main loop inside its own loop, so an exception thrown by a
 * message ends only the inner Looper.loop(); every other thread reports through the default
 * uncaught exception handler.
 */
public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static Thread.UncaughtExceptionHandler sUncaughtExceptionHandler;
    private static boolean sInstalled = false;
    private static boolean sLooping = false;

    private Cockroach() {
    }

    /**
     * Installs the handler; installing again replaces the handler that reports.
     */
    public static synchronized void install(ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtHandler)) {
            sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
        }
        if (sInstalled) {
            return;
        }
        sInstalled = true;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The loop is taken over only from inside the main loop; a host that dispatches
                // the main queue itself keeps doing so, and its uncaught exceptions reach the
                // default handler.
                if (!isInMainLoop()) {
                    return;
                }
                sLooping = true;
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        if (e instanceof QuitCockroachException) {
                            sLooping = false;
                            return;
                        }
                        ExceptionHandler handler = sExceptionHandler;
                        if (handler != null) {
                            handler.handlerException(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            }
        });
    }

    public static synchronized void uninstall() {
        if (!sInstalled) {
            return;
        }
        sInstalled = false;
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);
        if (sLooping) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw new QuitCockroachException("Quit Cockroach.....");
                }
            });
        }
    }

    private static class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            ExceptionHandler handler = sExceptionHandler;
            if (handler != null) {
                handler.handlerException(t, e);
            }
        }
    }

    private static boolean isInMainLoop() {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if ("android.os.Looper".equals(element.getClassName()) && "loop".equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }
}
