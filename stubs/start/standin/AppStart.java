// The start: the host that runs the app here. Robolectric plays Android (the Application, the
// launcher activity, the permission dialog, answered "granted", and the activity the splash opens);
// then this plays the game's JS engine: each stdin line "method arg..." calls that public static
// method of AppActivity, as jsb.reflection.callStaticMethod does, and prints its return value,
// the JS strings the bridge evaluated (the stand-in prints them as "JS> ...") and the toasts.
// Host lines: pause, resume, destroy, and "wx <errCode> [code|errStr]", which hands
// HsWXEntryActivity.onResp a SendAuth.Resp as the WeChat app would.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telrotia.smallgamesdk.toutiaosdk.TTSplashActivity;
import com.telrotia.ttzlz.wxapi.HsWXEntryActivity;
import com.telrotia.wdzktn.AppActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int toastsShown;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<TTSplashActivity> splash = Robolectric.buildActivity(TTSplashActivity.class, launcher).setup();
        settle(Duration.ofSeconds(4));
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> game = Robolectric.buildActivity(nextClass, next).setup();
        settle(Duration.ZERO);
        System.out.println("started " + nextClass.getName() + "; type  method arg...  (or pause, resume, destroy, wx <errCode> [code])");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = Arrays.asList(line.trim().split("\\s+"));
            if (words.get(0).isEmpty()) continue;
            try {
                switch (words.get(0)) {
                    case "pause": game.pause(); break;
                    case "resume": game.resume(); break;
                    case "destroy": game.pause().stop().destroy(); break;
                    case "wx": weChat(words); break;
                    default: call(words);
                }
            } catch (Exception e) {
                System.out.println("!! " + (e.getCause() != null ? e.getCause() : e));
            }
            settle(Duration.ZERO);
        }
    }

    private static void call(List<String> words) throws Exception {
        String[] args = words.subList(1, words.size()).toArray(new String[0]);
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(words.get(0)) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.length) {
                Object value = method.invoke(null, (Object[]) args);
                if (method.getReturnType() != void.class) System.out.println("=> " + value);
                return;
            }
        }
        System.out.println("!! no public static " + words.get(0) + " with " + args.length + " argument(s) in AppActivity");
    }

    private static void weChat(List<String> words) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = Integer.parseInt(words.get(1));
        String extra = words.size() > 2 ? words.get(2) : null;
        if (resp.errCode == 0) resp.code = extra;
        else resp.errStr = extra;
        Robolectric.buildActivity(HsWXEntryActivity.class).create().get().onResp(resp);
    }

    /**
     * Runs the main looper, advancing its clock by the given time, while the network threads
     * answer, until nothing has happened for a while; then prints the latest toast if one was shown.
     */
    private void settle(Duration advance) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(advance);
        for (int quiet = 0; quiet < 8; ) {
            Thread.sleep(50);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        }
    }
}
