package com.taltaza.board.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.ui.activity.BoardStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The README's start command (not a test: its name keeps it out of "mvn test"; run it with
 * -Dtest=StartApp). It is the host's part only: it starts the backend stand-in, opens the app from
 * its launcher activity under Robolectric as a phone would, does what the user types in -Dsteps,
 * prints the text on the screen after each step, and saves the last screen as a PNG (-Dscreen,
 * default target/screen.png). Steps, separated by ";", words by spaces, '' for an empty word:
 * <pre>
 *   signup EMAIL PASSWORD NICKNAME   sign up on the start screen and RegActivity (the code the
 *                                    stand-in mailed, a portrait picked and cropped)
 *   login EMAIL PASSWORD             sign in on the start screen
 *   forgot EMAIL NEWPASSWORD         "Forgot password?", the mailed code and the new password
 *   account EMAIL PASSWORD NICKNAME  an account made on another phone
 *   elsewhere EMAIL PASSWORD         the account signs in on another phone; this phone's network
 *                                    then comes back and it connects again
 *   back                             the back key
 * </pre>
 * A step the app refuses says so; the screen then shows why, and the run goes on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final Pattern WORD = Pattern.compile("'([^']*)'|\"([^\"]*)\"|(\\S+)");

    @Test
    public void run() throws IOException {
        BoardTestSupport.server().setVerbose(true);
        Phone.launch();
        print("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            List<String> words = words(step);
            if (words.isEmpty()) {
                continue;
            }
            int toasts = ShadowToast.shownToastCount();
            try {
                run(words);
            } catch (AssertionError | IndexOutOfBoundsException e) {
                System.out.println("[start] " + step.trim() + ": did not get through (" + e.getMessage() + ")");
            }
            print(step.trim(), toasts);
        }
        save(new File(System.getProperty("screen", "target/screen.png")));
    }

    private static void run(List<String> words) throws IOException {
        switch (words.get(0)) {
            case "signup":
                BoardTestSupport.signUp(words.get(1), words.get(3), words.get(2));
                break;
            case "login":
                BoardTestSupport.logIn(words.get(1), words.get(2));
                break;
            case "forgot":
                BoardTestSupport.resetPassword(words.get(1), words.get(2));
                break;
            case "account":
                BoardTestSupport.registerElsewhere(words.get(1), words.get(3), words.get(2));
                break;
            case "elsewhere":
                BoardTestSupport.signInElsewhere(words.get(1), words.get(2));
                Phone.networkChanged();
                BoardTestSupport.until("this phone to be refused", () -> Phone.top() instanceof BoardStartActivity);
                break;
            case "back":
                Phone.back();
                break;
            default:
                throw new AssertionError("unknown step " + words.get(0));
        }
        Phone.settle();
    }

    private static List<String> words(String step) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(step);
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
        }
        return words;
    }

    private static void print(String after) {
        print(after, ShadowToast.shownToastCount());
    }

    /**
     * The activity on top and the text of its visible views, top to bottom; an empty field shows
     * its hint in brackets. A toast shown since the step began comes last.
     */
    private static void print(String after, int toastsBefore) {
        Activity top = Phone.top();
        System.out.println("[start] after " + after + ": " + (top == null ? "no screen" : top.getClass().getSimpleName()));
        if (top != null) {
            printTexts(top.getWindow().getDecorView());
        }
        if (ShadowToast.shownToastCount() > toastsBefore) {
            System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return; // hidden, or off the screen (as the pages beside the one shown)
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println("    " + (text.getTransformationMethod() instanceof PasswordTransformationMethod ? "*****" : text.getText().toString().trim()));
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("    [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** Draws the top activity's window into a bitmap and writes it as a PNG. */
    private static void save(File file) throws IOException {
        Activity top = Phone.top();
        if (top == null) {
            return;
        }
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen saved to " + file.getAbsolutePath());
    }
}
