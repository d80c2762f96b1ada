/*
 * Drives the dialog helpers under Robolectric and checks what they put on screen and what they
 * report back. Each test shows a dialog through a static helper or a constructor, fetches the
 * newest AlertDialog from ShadowAlertDialog, and inspects its title, message, buttons, content
 * views or list items. Clicks go through the real button views and the main looper is drained
 * afterwards. The shared listener then records the dialog object first and the button or item
 * value second, so assertions read heard index 0 as the dialog and index 1 as which.
 */
package prideren.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NDialogsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * JUnit builds a new test instance for each test method, so this list starts empty in every
	 * test.
	 */
	private final List<Object> heard = new ArrayList<Object>();
	private final NDialog.OnClickListener listener = (dialog, which) -> {
		heard.add(dialog);
		heard.add(which);
	};

	/**
	 * A hidden button gives null instead of its text, so tests can check that a slot is unused
	 * with assertNull.
	 */
	private static String label(AlertDialog alert, int which) {
		View button = alert.getButton(which);
		return button.getVisibility() == View.VISIBLE ? ((TextView) button).getText().toString() : null;
	}

	private static void click(AlertDialog alert, int which) {
		alert.getButton(which).performClick();
		// Button handling is posted to the main looper, so without this idle the listener would
		// not have run and the dialog would still be showing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void confirmShowsTitleMessageAndButtonsAndHandsOnTheClick() {
		// The three labels fill the positive, neutral and negative slots in array order.
		NConfirmDialog.show(activity, "Title", "Message", new String[] { "Yes", "Later", "No" }, listener);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(alert).getTitle().toString());
		assertEquals("Message", shadowOf(alert).getMessage().toString());
		assertEquals("Yes", label(alert, AlertDialog.BUTTON_POSITIVE));
		assertEquals("Later", label(alert, AlertDialog.BUTTON_NEUTRAL));
		assertEquals("No", label(alert, AlertDialog.BUTTON_NEGATIVE));

		// A neutral click dismisses the dialog and reports the NConfirmDialog itself together with
		// Buttons.NEUTRAL.
		click(alert, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(alert.isShowing());
		assertTrue(heard.get(0) instanceof NConfirmDialog);
		assertEquals(NDialog.Buttons.NEUTRAL, heard.get(1));
	}

	@Test
	public void buttonCountChoosesTheButtons() {
		// With two labels the first goes to positive and the second to negative, and neutral stays
		// hidden.
		NConfirmDialog.show(activity, "T", "M", new String[] { "Yes", "No" }, listener);
		AlertDialog two = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Yes", label(two, AlertDialog.BUTTON_POSITIVE));
		assertNull(label(two, AlertDialog.BUTTON_NEUTRAL));
		assertEquals("No", label(two, AlertDialog.BUTTON_NEGATIVE));

		// A single label takes the negative slot, not the positive one.
		NConfirmDialog.show(activity, "T", "M", new String[] { "Close" }, listener);
		AlertDialog one = ShadowAlertDialog.getLatestAlertDialog();
		assertNull(label(one, AlertDialog.BUTTON_POSITIVE));
		assertEquals("Close", label(one, AlertDialog.BUTTON_NEGATIVE));

		// A null label array shows no buttons at all.
		NConfirmDialog.show(activity, "T", "M", null, listener);
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertNull(label(none, AlertDialog.BUTTON_POSITIVE));
		assertNull(label(none, AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void promptTakesTextInput() {
		NPromptDialog.show(activity, "Name", "Who are you?", "anon", new String[] { "OK", "Cancel" }, listener);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt's content is a LinearLayout with the message TextView at child 0 and the
		// EditText at child 1.
		LinearLayout content = (LinearLayout) shadowOf(alert).getView();
		assertEquals("Who are you?", ((TextView) content.getChildAt(0)).getText().toString());
		EditText text = (EditText) content.getChildAt(1);
		assertEquals("anon", text.getText().toString());
		// The text is edited before the click, so getText must read the field when the button is
		// pressed, not when the dialog was built.
		text.setText("Kim");
		click(alert, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Kim", ((NPromptDialog) heard.get(0)).getText());
		assertEquals(NDialog.Buttons.POSITIVE, heard.get(1));

		// In the overload without a message the default text comes third, and the message view is
		// hidden with GONE.
		NPromptDialog.show(activity, "Name", "anon", new String[] { "OK" }, listener);
		content = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(View.GONE, content.getChildAt(0).getVisibility());

		// Built directly so that input type and password mode can be set before show.
		NPromptDialog prompt = new NPromptDialog(activity);
		prompt.setInputType(InputType.TYPE_CLASS_PHONE);
		prompt.setPasswordTransformation(true);
		prompt.show();
		text = (EditText) ((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
		assertEquals(InputType.TYPE_CLASS_PHONE, text.getInputType());
		assertTrue(text.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Turning password mode off after show changes the live EditText and clears its
		// transformation method.
		prompt.setPasswordTransformation(false);
		assertNull(text.getTransformationMethod());
	}

	@Test
	public void singleChoiceHandsOnTheItemIndex() {
		NSingleChoiceDialog.show(activity, "Pick", new String[] { "a", "b", "c" }, "Cancel", listener);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cancel", label(alert, AlertDialog.BUTTON_NEGATIVE));
		assertEquals("c", shadowOf(alert).getItems()[2].toString());
		// An item click reports the item index, here 2, in place of a Buttons value, and
		// getItemAtIndex maps that index back to the label "c".
		shadowOf(alert).clickOnItem(2);
		NSingleChoiceDialog dialog = (NSingleChoiceDialog) heard.get(0);
		assertEquals(2, heard.get(1));
		assertEquals("c", dialog.getItemAtIndex(2));
	}
}
