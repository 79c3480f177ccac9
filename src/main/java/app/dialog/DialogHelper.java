/*
 * Builds and shows the app's popups as static helpers that share one Dialog slot and one
 * BottomSheetDialog slot. Every show method first calls dismissDialogs, so a new popup replaces
 * whatever was open. It then sets the content view, fills texts and visibilities, wires buttons to
 * a DialogCallback keyed by requestId, and shows the popup inside a try/catch that only logs. The
 * confirmation builders read PIN, mToken and amount fields at tap time from static EditText
 * fields. They validate them through PrefsHelper and hand the caller one string joined with ":!:"
 * or ":%:" separators. The public names at the end each forward to one of these builders.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.PrefsHelper;
import com.altador.R;
import com.altador.adapter.FilterableListAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.input.filter.InputFilterHelper;
import app.log.DebugLog;
import app.service.TimerManager;
import app.util.CodeUtils;
import app.util.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static and nothing here needs an instance, so popups opened from any screen share
 * the same two slots, and opening one from one screen closes one opened from another.
 */
public class DialogHelper {

    /**
     * The one open centered or full-screen popup, or null. Each builder overwrites it and
     * dismissDialogs clears it. Click listeners read this field when they fire, not when they were
     * created, so they act on whatever popup it holds at that moment.
     */
    static Dialog dialog;
    /**
     * The one open bottom sheet, or null. Only showTransferSheet fills it, and dismissDialogs
     * clears it together with dialog.
     */
    static BottomSheetDialog bottomSheetDialog;
    /**
     * Inputs of the current popup, kept static so the click listeners built inside a show method
     * can read their text later. They keep pointing at the last popup's views after it closes. The
     * confirmation builders assign pinEditText, otpEditText and an amount field only when their
     * visibility flag is true.
     */
    static EditText pinEditText, otpEditText, inputEditText, nominalVaEditText, nominalEduEditText;

    /**
     * Cancels and forgets both slots; when both are null it does nothing, so callers can run it
     * before every show without checking. cancel, rather than dismiss, also sends the Dialog's
     * cancel message before dismissing it.
     */
    public static void dismissDialogs() {

        if (dialog != null) {
            dialog.cancel();
            // Nulling the slot keeps a later dismissDialogs from cancelling the same instance
            // again and leaves the next builder an empty slot to fill.
            dialog = null;
        }

        if (bottomSheetDialog != null) {
            bottomSheetDialog.cancel();
            bottomSheetDialog = null;
        }
    }

    // region Side Menu
    public static void showSideMenu(final Context context) {

        // Closes any open popup or sheet so the side menu is the only window on top.
        dismissDialogs();

        try {
            // The full-screen, no-title theme lets the menu cover the whole screen, and setLayout
            // below forces the window to match parent in both directions as well.
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            // Android accepts window features only before content is added, so requestFeature has
            // to come before setContentView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background means only the inflated layout is drawn, without the
            // default dialog frame behind it.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_sidemenu);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            ((ImageView) dialog.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            ((LinearLayout) dialog.findViewById(R.id.side_menu1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Link entries build an ACTION_VIEW intent for a fixed web address, start it
                    // from the given context, and then close the menu. startActivity throws if no
                    // app handles the intent, and the surrounding try/catch does not cover
                    // listeners.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/"));
                    context.startActivity(browserIntent);
                    dialog.cancel();
                }
            });
            ((LinearLayout) dialog.findViewById(R.id.side_menu2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ebook.bank.example/"));
                    context.startActivity(browserIntent);
                    dialog.cancel();
                }
            });
            ((LinearLayout) dialog.findViewById(R.id.side_menu3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These entries hand a fixed package name to CodeUtils.openAppOrStore and
                    // close the menu only after that call returns.
                    CodeUtils.openAppOrStore(context, "btn.pp.properti");
                    dialog.cancel();
                }
            });
            ((LinearLayout) dialog.findViewById(R.id.side_menu4)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CodeUtils.openAppOrStore(context, "com.telkom.mwallet");
                    dialog.cancel();
                }
            });
            ((LinearLayout) dialog.findViewById(R.id.side_menu5)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the phone dialer through CodeUtils, then closes the menu.
                    CodeUtils.openDialer(context);
                    dialog.cancel();
                }
            });
            ((LinearLayout) dialog.findViewById(R.id.side_menu6)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same pattern as the other package entries: a fixed package name goes to
                    // openAppOrStore.
                    CodeUtils.openAppOrStore(context, "rumahmurahbtn.com.rumahmurahbtn");

                    dialog.cancel();
                }
            });
            ((LinearLayout) dialog.findViewById(R.id.side_menu7)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands off to the CodeUtils chat helper, then closes the menu.
                    CodeUtils.openWhatsApp(context);
                    dialog.cancel();
                }
            });

            // With cancelable set to false, back press does not close the menu; only the close
            // icon or one of the entries does.
            dialog.setCancelable(false);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimasiKiriKanan);    //Mengatur Dialog animation.
            // Left gravity, together with the slide animation style set just above, pins the panel
            // against the left edge of the screen.
            dialog.getWindow().setGravity(Gravity.LEFT);
            dialog.show();

        } catch (Exception e) {
            // A failure while building is only logged and not rethrown, so the caller is never
            // told that no menu appeared.
            DebugLog.error("showDialog2Btn :" + e.toString());
        }
    }
    // endregion

    // region TransferBottomSheet
    public static void showTransferSheet(final Context context, final int typeAnimasi, final int viewType, final DialogCallback callback, final String textDialog, final Object items) {

        // Clears both slots first, so an open centered dialog closes when the sheet opens.
        dismissDialogs();

        try {
            // The Material BottomSheetDialog supplies the slide-up and drag-to-close behaviour;
            // the code below only sets content, animation and gravity.
            bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            bottomSheetDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            bottomSheetDialog.setContentView(R.layout.l_dialogbottom);

            // All views are looked up before the viewType test, so the close button is wired for
            // every viewType.
            ImageView btnClose = (ImageView) bottomSheetDialog.findViewById(R.id.btnClose);
            RelativeLayout rlSearch = (RelativeLayout) bottomSheetDialog.findViewById(R.id.rl_search);
            EditText etSearch = (EditText) bottomSheetDialog.findViewById(R.id.et_search);
            ImageView btnSearch = (ImageView) bottomSheetDialog.findViewById(R.id.btn_search);
            RecyclerView rvBottom = (RecyclerView) bottomSheetDialog.findViewById(R.id.rv_bottomsheet);

            // Only this view type shows the searchable list
            if (viewType == 4129) {

                // Shows the search row and reuses textDialog as the search box hint.
                rlSearch.setVisibility(View.VISIBLE);
                etSearch.setHint(textDialog);

                // For this viewType items must be an ArrayList; any other type throws
                // ClassCastException here, the catch below logs it, and show is never reached, so
                // no sheet appears.
                final ArrayList listSmartBalance = (ArrayList) items;
                rvBottom.setLayoutManager(new LinearLayoutManager(context));
                // A tap on a row reports viewType and the row position to callback.onItemSelected.
                // The sheet stays open; closing it is not done here.
                final FilterableListAdapter personListAdapter = new FilterableListAdapter(listSmartBalance, new ViewEventListener() {
                    @Override
                    public void onViewEvent(View v, int position) {
                        callback.onItemSelected(viewType, position);
                    }

                    // ViewEventListener also asks for this checked-change method; this sheet does
                    // nothing with it.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    }
                });

                // Filtering is driven from afterTextChanged with the whole current text after
                // every edit, e.g. typing "ab" filters on "a" and then on "ab". Clearing the box
                // passes the empty string.
                etSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String text = editable.toString();
                        personListAdapter.getFilter().filter(text);
                    }
                });

                // The adapter is attached first and refresh is called once afterwards, so the
                // first list drawn is whatever refresh leaves in the adapter.
                rvBottom.setAdapter(personListAdapter);
                personListAdapter.refresh();

            }

            // The close button goes through dismissDialogs, which also clears the static slot,
            // unlike the side menu's direct cancel.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialogs();
                }
            });

            // Unlike most centered popups here, this sheet may be closed with back press, in which
            // case no callback fires.
            bottomSheetDialog.setCancelable(true);
            // typeAnimasi is used directly as a window animation style resource id. It is written
            // into the window attributes before show so that it applies to the opening animation.
            bottomSheetDialog.getWindow().getAttributes().windowAnimations = typeAnimasi;
            bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomSheetDialog.show();

        } catch (Exception ex) {
            // Build failures, including a wrong items type, end here and are only logged.
            DebugLog.error("showDialogTransfer :" + ex.toString());
        }
    }
    // endregion

    // region DialogCallback

    // region 1 Button

    public static void showOneButtonDialog(final Context context, final int requestId, final String title, final String message, final String onlyButtonText, final DialogCallback callback) {

        // Replaces any open popup with this one-button notice.
        dismissDialogs();

        try {
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_1btn);

            // Title and divider stay as the layout defines them unless title is non-empty; both
            // null and "" skip this block.
            if (title != null && !title.equals("")) {
                TextView dlgTitle = (TextView) dialog.findViewById(R.id.dlg_title_tv);
                ImageView div = (ImageView) dialog.findViewById(R.id.dlg_div_iv);
                dlgTitle.setText(title);
                dlgTitle.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
            }

            TextView dlgMsg = (TextView) dialog.findViewById(R.id.dlg_msg_tv);
            dlgMsg.setText(message);

            Button middle = (Button) dialog.findViewById(R.id.dlg_btn_mid);
            // onlyButtonText must not be null: the equalsIgnoreCase call below would throw, the
            // catch would log it, and the dialog would never be shown.
            middle.setText(onlyButtonText);

            // The label "close", in any letter case, turns this popup into a session-end notice.
            // The teardown below runs as soon as the dialog is built, before the user taps
            // anything.
            if (onlyButtonText.equalsIgnoreCase("close")) {
                // Teardown order is: stop the TimerManager indicator, mark the session inactive,
                // close and drop the shared socket, then mark the user logged out. Each step that
                // needs an object is skipped when that object is null.
                TimerManager.stopIndicator();

                if (AppRuntime.userSession != null) {
                    AppRuntime.userSession.setSessionActive(false);
                }

                if (AppRuntime.socketClient != null) {
                    DebugLog.info("Close Socket");
                    AppRuntime.socketClient.close();
                    // Nulling the shared socket means a second "close" notice finds no socket and
                    // only logs the no-socket line instead of closing it again.
                    AppRuntime.socketClient = null;
                } else {
                    DebugLog.info("No More Socket To Be Close.");
                }

                if (AppRuntime.userSession != null) {
                    AppRuntime.userSession.setLoggedIn(false);
                }
            }

            // The button only reports and does not close the dialog. The callback receives "close"
            // in the session-end case and null for a plain notice, so it can tell the two apart.
            middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onlyButtonText.equalsIgnoreCase("close")) {
                        callback.onNeutral(requestId, "close");
                    } else {
                        callback.onNeutral(requestId, null);
                    }
                }
            });

            // Not cancelable, so back press cannot close it and the button's callback is the only
            // way out.
            dialog.setCancelable(false);
            dialog.show();

        } catch (Exception ex) {
            DebugLog.error("showDialog1Btn :" + ex.toString());
        }
    }
    // endregion

    // region Input
    public static void showInputDialog(final Context context, final int requestId, final String hint, final String labelLeftButton, final String labelRightButton, final DialogCallback callback, final String oldValue) {

        // Passes a null title and visible=true, so the two-button layout is used; the text field
        // starts empty.
        showInputDialogInternal(context, requestId, null, labelLeftButton, labelRightButton, callback, "", hint, true);

    }

    /**
     * Shared builder for the text-input popup. With visible=true it shows left and right buttons,
     * and the right button validates the text as an email. With visible=false it shows one middle
     * button labelled with title, which sends the raw text to onNeutral without any check.
     */
    private static void showInputDialogInternal(final Context context, final int requestId, final String title, final String labelLeftButton, final String labelRightButton, final DialogCallback callback, final String oldValue, final String hint, final boolean visible) {

        dismissDialogs();

        try {
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_input);

            // Kept in the static field so the listeners below can read the typed text at tap time.
            inputEditText = (EditText) dialog.findViewById(R.id.dlg_item_ed);
            inputEditText.setText(oldValue);
            TextView textHint = (TextView) dialog.findViewById(R.id.dlg_item_tv);
            LinearLayout twoButtonLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout2button);
            Button middle = (Button) dialog.findViewById(R.id.dlg_btn_mid);
            Button left = (Button) dialog.findViewById(R.id.dlg_btn_left);
            Button right = (Button) dialog.findViewById(R.id.dlg_btn_right);

            // Two-button mode hides the middle button and shows the pair of side buttons.
            if (visible) {
                twoButtonLayout.setVisibility(View.VISIBLE);
                middle.setVisibility(View.GONE);

                // A null hint keeps whatever label the layout already defines.
                if (hint != null) {
                    textHint.setText(hint);
                }

                left.setText(labelLeftButton);
                right.setText(labelRightButton);

                // The left button reports onNegative with null and leaves the popup open.
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onNegative(requestId, null);
                    }
                });

                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed before validation. The static inputEditText still
                        // refers to the view, so its text can be read after the dismissal.
                        dismissDialogs();

                        // context must be a BaseNavActivity: the cast runs at tap time, outside
                        // the try/catch. onPositive receives the entered text only when
                        // validateEmail returns true; otherwise no callback is sent.
                        if (PrefsHelper.validateEmail((BaseNavActivity) context, inputEditText.getText().toString())) {
                            callback.onPositive(requestId, inputEditText.getText().toString());
                        }
                    }
                });

            } else {
                // One-button mode: the pair of side buttons is hidden and the middle button is
                // labelled with title.
                twoButtonLayout.setVisibility(View.GONE);
                middle.setVisibility(View.VISIBLE);
                middle.setText(title);
                middle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is passed as typed, with no validation and no dismissal.
                        callback.onNeutral(requestId, inputEditText.getText().toString());
                    }
                });

            }
            // No setCancelable call, so the Dialog default applies and back press can close this
            // popup without any callback.
            dialog.show();
        } catch (Exception ex) {
            DebugLog.error("showDialog1Btn :" + ex.toString());
        }

    }
    // endregion

    // region Confirm Transfer
    public static void showConfirmation(Context context, int requestId, String messageTitle, String message, String labelLeftButton, String labelRightButton, DialogCallback callback) {

        // Plain PIN confirmation: the middle button text is empty, the PIN and mToken rows are
        // wired (visibility=true), and the message is not made selectable (isOneText=false).
        showPinConfirmation(context, requestId, messageTitle, message, "", labelLeftButton, labelRightButton, callback, true, false);
    }

    public static void showConfirmationTimed(Context context, int requestId, String messageTitle, String message, String labelLeftButton, String labelRightButton, DialogCallback callback, long limit) {

        // Minimum-amount variant: limit is handed to validateMinimumNominal, and the amount is
        // joined with ":!:".
        showMultiFinanceConfirmation(context, requestId, messageTitle, message, labelLeftButton, labelRightButton, callback, true, false, limit);
    }

    public static void showConfirmationTimedRange(Context context, int requestId, String messageTitle, String message, String labelLeftButton, String labelRightButton, DialogCallback callback, long lowerLimit, long upperLimit) {

        // Range variant: lowerLimit and upperLimit go to validateAmountBounds, and the amount is
        // joined with ":%:".
        showEduConfirmation(context, requestId, messageTitle, message, labelLeftButton, labelRightButton, callback, true, false, lowerLimit, upperLimit);
    }

    /**
     * Confirmation with PIN, an optional mToken and an amount held in nominalVaEditText. The right
     * button sends pin:!:otp:!:amount when CodeUtils.isAndroidQOrLater() is true, and pin:!:amount
     * otherwise. It sends only after the amount, PIN and, where shown, mToken checks have all
     * passed.
     */
    private static void showMultiFinanceConfirmation(final Context context, final int requestId, final String messageTitle, final String message, final String labelLeftButton, final String labelRightButton, final DialogCallback callback, final boolean visibility, final boolean isOneText, final long limit) {

        dismissDialogs();

        try {
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_confimation);

            // Title and divider appear only for a non-empty title; null and "" leave them as laid
            // out.
            if (messageTitle != null && !messageTitle.equals("")) {
                TextView dlgTitle = (TextView) dialog.findViewById(R.id.dlg_title_tv);
                ImageView div = (ImageView) dialog.findViewById(R.id.dlg_div_iv);
                dlgTitle.setText(messageTitle);
                dlgTitle.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
            }

            LinearLayout pin = (LinearLayout) dialog.findViewById(R.id.ll_input_pin);
            LinearLayout otp = (LinearLayout) dialog.findViewById(R.id.ll_input_otp);
            Button btnMtoken = (Button) dialog.findViewById(R.id.btn_mtoken);

            // visibility=true wires the input rows. false only hides the PIN and mToken rows and
            // leaves the static fields as they were.
            if (visibility) {
                pinEditText = (EditText) dialog.findViewById(R.id.et_trans_pin);
                pinEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                // The PIN field accepts digits only, at most 6; a seventh digit cannot be entered.
                InputFilterHelper.setMaxLength(pinEditText, 6);

                otpEditText = (EditText) dialog.findViewById(R.id.et_otp);
                otpEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                // The mToken field accepts digits only, at most 3.
                InputFilterHelper.setMaxLength(otpEditText, 3);

                LinearLayout nominal = (LinearLayout) dialog.findViewById(R.id.ll_input_nominal_va);
                // The amount row is made visible only in this branch.
                nominal.setVisibility(View.VISIBLE);
                nominalVaEditText = (EditText) dialog.findViewById(R.id.et_trans_nominal_va);
                // The amount field accepts digits only and has no length cap in this builder,
                // unlike the range builder that caps it by upperLimit.
                nominalVaEditText.setKeyListener(InputFilterHelper.numberKeyListener());

                // The mToken row is shown only when CodeUtils.isAndroidQOrLater() is true, the
                // same split the right button applies when it builds the payload.
                if (CodeUtils.isAndroidQOrLater()) {
                    otp.setVisibility(View.VISIBLE);
                } else {
                    otp.setVisibility(View.GONE);
                }
            } else {
                pin.setVisibility(View.GONE);
                otp.setVisibility(View.GONE);
            }

            final TextView tvMessage = (TextView) dialog.findViewById(R.id.dlg_msg_tv);
            tvMessage.setText(message);

            // Below Honeycomb a TextView cannot be made selectable. There, a long press copies the
            // whole message through the old text ClipboardManager and shows a toast. Returning
            // false leaves the long press unconsumed. From Honeycomb on, the text is simply made
            // selectable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(tvMessage.getText());
                        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });
            } else {
                tvMessage.setTextIsSelectable(true);
            }

            LinearLayout linearLayout1Button = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
            Button middle = (Button) dialog.findViewById(R.id.dlg_btn_mid);
            Button btnLeft = (Button) dialog.findViewById(R.id.dlg_btn_left);
            Button btnRight = (Button) dialog.findViewById(R.id.dlg_btn_right);
            btnLeft.setText(labelLeftButton);
            btnRight.setText(labelRightButton);

            // A null left label hides linearLayout1 and shows the middle button instead. INVISIBLE
            // keeps the row's space in the layout, while GONE would remove it.
            if (labelLeftButton == null) {
                linearLayout1Button.setVisibility(View.INVISIBLE);
                middle.setVisibility(View.VISIBLE);
            }

            // Left reports onNegative with null; nothing here closes the popup.
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative(requestId, null);
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When pinEditText or the amount field is null, onPositive gets null. Because
                    // the fields are static, views left behind by an earlier popup also count as
                    // set here.
                    if (pinEditText != null && nominalVaEditText != null) {
                        String pin = pinEditText.getText().toString();
                        // The mToken text is read even when the mToken row is hidden; it is used
                        // only on the branch that sends it.
                        String otp = otpEditText.getText().toString();
                        String nominal = nominalVaEditText.getText().toString();

                        // Checks run in the order amount, PIN, then mToken. Each PrefsHelper
                        // validator returns false on failure, and the chain stops there with no
                        // callback. For example, a valid amount with a wrong PIN sends nothing.
                        if (PrefsHelper.validateMinimumNominal((BaseNavActivity) context, nominal, limit)) {
                            if (PrefsHelper.validatePin((BaseNavActivity) context, pin)) {
                                // When isAndroidQOrLater() is true but the mToken check fails,
                                // control drops into the else branch, where the inner test is
                                // false, so nothing is sent. When it is false, the mToken is never
                                // checked. Example: PIN 123456, mToken 789 and amount 50000 give
                                // "123456:!:789:!:50000".
                                if (CodeUtils.isAndroidQOrLater() && PrefsHelper.validateMToken((BaseNavActivity) context, otp)) {
                                    callback.onPositive(requestId, pin + ":!:" + otp + ":!:" + nominal);
                                } else {
                                    if (!CodeUtils.isAndroidQOrLater()) {
                                        // Without the mToken step, PIN 123456 and amount 50000
                                        // give "123456:!:50000".
                                        callback.onPositive(requestId, pin + ":!:" + nominal);
                                    }
                                }
                            }
                        }
                    } else {
                        callback.onPositive(requestId, null);
                    }
                }
            });

            // The middle and mToken buttons both call onNeutral(requestId, null), so the callback
            // cannot tell which of the two was tapped.
            middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            btnMtoken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            // Neither back press nor a tap outside the window closes this popup.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception ex) {
            DebugLog.error("showConfirmation_ResultMultiFinancePartial :" + ex.toString());
        }
    }

    /**
     * Same shape as the minimum-amount builder, but it checks a lower and an upper limit and
     * stores the amount in nominalEduEditText. The payload puts ":%:" before the amount:
     * "123456:!:789:%:50000" with mToken and "123456:%:50000" without.
     */
    private static void showEduConfirmation(final Context context, final int requestId, final String messageTitle, final String message, final String labelLeftButton, final String labelRightButton, final DialogCallback callback, final boolean visibility, final boolean isOneText, final long lowerLimit, final long upperLimit) {

        dismissDialogs();

        try {
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_confimation);

            if (messageTitle != null && !messageTitle.equals("")) {
                TextView dlgTitle = (TextView) dialog.findViewById(R.id.dlg_title_tv);
                ImageView div = (ImageView) dialog.findViewById(R.id.dlg_div_iv);
                dlgTitle.setText(messageTitle);
                dlgTitle.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
            }

            LinearLayout pin = (LinearLayout) dialog.findViewById(R.id.ll_input_pin);
            LinearLayout otp = (LinearLayout) dialog.findViewById(R.id.ll_input_otp);
            Button btnMtoken = (Button) dialog.findViewById(R.id.btn_mtoken);

            if (visibility) {
                pinEditText = (EditText) dialog.findViewById(R.id.et_trans_pin);
                pinEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                InputFilterHelper.setMaxLength(pinEditText, 6);

                otpEditText = (EditText) dialog.findViewById(R.id.et_otp);
                otpEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                InputFilterHelper.setMaxLength(otpEditText, 3);

                LinearLayout nominal = (LinearLayout) dialog.findViewById(R.id.ll_input_nominal_va);
                nominal.setVisibility(View.VISIBLE);
                // Same view id as the VA amount but kept in its own static field; the right button
                // of this popup reads only this one.
                nominalEduEditText = (EditText) dialog.findViewById(R.id.et_trans_nominal_va);
                nominalEduEditText.setKeyListener(InputFilterHelper.numberKeyListener());

                if (CodeUtils.isAndroidQOrLater()) {
                    otp.setVisibility(View.VISIBLE);
                } else {
                    otp.setVisibility(View.GONE);
                }
            } else {
                pin.setVisibility(View.GONE);
                otp.setVisibility(View.GONE);
            }

            final TextView tvMessage = (TextView) dialog.findViewById(R.id.dlg_msg_tv);
            tvMessage.setText(message);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(tvMessage.getText());
                        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });
            } else {
                tvMessage.setTextIsSelectable(true);
            }

            LinearLayout linearLayout1Button = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
            Button middle = (Button) dialog.findViewById(R.id.dlg_btn_mid);
            Button btnLeft = (Button) dialog.findViewById(R.id.dlg_btn_left);
            Button btnRight = (Button) dialog.findViewById(R.id.dlg_btn_right);
            btnLeft.setText(labelLeftButton);
            btnRight.setText(labelRightButton);

            if (labelLeftButton == null) {
                linearLayout1Button.setVisibility(View.INVISIBLE);
                middle.setVisibility(View.VISIBLE);
            }

            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative(requestId, null);
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null PIN field or EDU amount field sends onPositive with null.
                    if (pinEditText != null && nominalEduEditText != null) {
                        String pin = pinEditText.getText().toString();
                        String otp = otpEditText.getText().toString();
                        String nominal = nominalEduEditText.getText().toString();

                        // validateAmountBounds runs first, with both limits; a failure stops the
                        // chain before the PIN is checked.
                        if (PrefsHelper.validateAmountBounds((BaseNavActivity) context, nominal, lowerLimit, upperLimit)) {
                            if (PrefsHelper.validatePin((BaseNavActivity) context, pin)) {
                                // With mToken enabled and valid, PIN 123456, mToken 789 and amount
                                // 50000 give "123456:!:789:%:50000"; a failed mToken sends
                                // nothing.
                                if (CodeUtils.isAndroidQOrLater() && PrefsHelper.validateMToken((BaseNavActivity) context, otp)) {
                                    callback.onPositive(requestId, pin + ":!:" + otp + ":%:" + nominal);
                                } else {
                                    if (!CodeUtils.isAndroidQOrLater()) {
                                        // Without the mToken step the result is, for example,
                                        // "123456:%:50000".
                                        callback.onPositive(requestId, pin + ":%:" + nominal);
                                    }
                                }
                            }
                        }
                    } else {
                        callback.onPositive(requestId, null);
                    }
                }
            });

            middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            btnMtoken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            // setCancelable(false) alone also blocks outside taps, because Dialog cancels on touch
            // only while it is cancelable.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            DebugLog.error("showConfirmation_ResultEDUPartial :" + ex.toString());
        }
    }

    /**
     * Base PIN confirmation behind showConfirmation and showConfirmationNoPin. textInfo labels the
     * middle button. With visibility=false no input rows are wired, and with null side labels the
     * middle button is the only visible action.
     */
    private static void showPinConfirmation(final Context context, final int requestId, final String messageTitle, final String message, final String textInfo, final String labelLeftButton, final String labelRightButton, final DialogCallback callback, final boolean visibility, final boolean isOneText) {

        dismissDialogs();

        try {
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_confimation);

            if (messageTitle != null && !messageTitle.equals("")) {
                TextView dlgTitle = (TextView) dialog.findViewById(R.id.dlg_title_tv);
                ImageView div = (ImageView) dialog.findViewById(R.id.dlg_div_iv);
                dlgTitle.setText(messageTitle);
                dlgTitle.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
            }

            LinearLayout pin = (LinearLayout) dialog.findViewById(R.id.ll_input_pin);
            LinearLayout otp = (LinearLayout) dialog.findViewById(R.id.ll_input_otp);
            Button btnMtoken = (Button) dialog.findViewById(R.id.btn_mtoken);

            if (visibility) {
                pinEditText = (EditText) dialog.findViewById(R.id.et_trans_pin);
                pinEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                InputFilterHelper.setMaxLength(pinEditText, 6);

                otpEditText = (EditText) dialog.findViewById(R.id.et_otp);
                otpEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                InputFilterHelper.setMaxLength(otpEditText, 3);

                if (CodeUtils.isAndroidQOrLater()) {
                    otp.setVisibility(View.VISIBLE);
                } else {
                    otp.setVisibility(View.GONE);
                }
            } else {
                pin.setVisibility(View.GONE);
                otp.setVisibility(View.GONE);
            }

            final TextView tvMessage = (TextView) dialog.findViewById(R.id.dlg_msg_tv);
            tvMessage.setText(message);

            // The message is made selectable or copyable only when isOneText is true; both callers
            // in this class pass false.
            if (isOneText) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(tvMessage.getText());
                            Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    });

                } else {
                    tvMessage.setTextIsSelectable(true);
                }
            }

            LinearLayout linearLayout1Button = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
            Button middle = (Button) dialog.findViewById(R.id.dlg_btn_mid);
            Button btnLeft = (Button) dialog.findViewById(R.id.dlg_btn_left);
            Button btnRight = (Button) dialog.findViewById(R.id.dlg_btn_right);
            // The middle button label comes from textInfo; it is an empty string for
            // showConfirmation and the caller's button text for showConfirmationNoPin.
            middle.setText(textInfo);
            btnLeft.setText(labelLeftButton);
            btnRight.setText(labelRightButton);

            if (labelLeftButton == null) {
                linearLayout1Button.setVisibility(View.INVISIBLE);
                middle.setVisibility(View.VISIBLE);
            }

            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative(requestId, null);
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only pinEditText is null-checked here. otpEditText is read right after it;
                    // every builder in this class assigns the two fields together.
                    if (pinEditText != null) {
                        String pin = pinEditText.getText().toString();
                        String otp = otpEditText.getText().toString();
                        // A PIN that fails validatePin ends the tap with no callback.
                        if (PrefsHelper.validatePin((BaseNavActivity) context, pin)) {
                            // Example: PIN 123456 with mToken 789 gives "123456:!:789"; without
                            // the mToken step only "123456" is sent. A failed mToken on the mToken
                            // path sends nothing.
                            if (CodeUtils.isAndroidQOrLater() && PrefsHelper.validateMToken((BaseNavActivity) context, otp)) {
                                callback.onPositive(requestId, pin + ":!:" + otp);
                            } else {
                                if (!CodeUtils.isAndroidQOrLater()) {
                                    callback.onPositive(requestId, pin);
                                }
                            }
                        }
                    } else {
                        callback.onPositive(requestId, null);
                    }
                }
            });

            // mToken and middle taps both report onNeutral with null data.
            btnMtoken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            DebugLog.error("showConfirmation_Result :" + ex.toString());
        }
    }
    // endregion

    // region List
    public static void showListDialog(Context context, String tag, Object listItems, AdapterView.OnItemClickListener listener) {
        // Clears any open popup before the list view is built.
        dismissDialogs();

        try {
            // The view is inflated without a parent; the Dialog becomes its container through
            // setContentView below.
            View view = LayoutInflater.from(context).inflate(R.layout.l_dialog_list, null);
            ListView listView = (ListView) view.findViewById(R.id.dlg_list_lv);

            // Accepts a List or a String[], each shown through the one-line item layout. Any other
            // type, or null, leaves the ListView without an adapter, so the popup opens with no
            // rows.
            if (listItems instanceof List) {
                ArrayAdapter adapter = new ArrayAdapter(context, R.layout.l_list_item_1, (List) listItems);
                listView.setAdapter(adapter);

            } else if (listItems instanceof String[]) {
                ArrayAdapter adapter = new ArrayAdapter(context, R.layout.l_list_item_1, (String[]) listItems);
                listView.setAdapter(adapter);
            }

            // Taps go straight to the caller's listener; this method does not close the popup
            // after a pick.
            listView.setOnItemClickListener(listener);
            // The tag lets one shared OnItemClickListener tell which list fired, by reading the
            // tag of the ListView it receives.
            listView.setTag(tag);

            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(view);
            // No setCancelable call, so back press closes the list with no listener call.
            dialog.show();
        } catch (Exception ex) {
            // Inflation or adapter failures are only logged, and no popup appears.
            DebugLog.error("showListDialog :" + ex.toString());
        }
    }

    // endregion

    // region Confirm No Pin
    public static void showConfirmationNoPin(Context context, int requestId, String messageTitle, String message, String labelLeftButton, DialogCallback callback) {

        // Receipt-style popup: labelLeftButton becomes the middle button text, and both side
        // labels are null, so linearLayout1 is hidden and the middle button shows.
        // visibility=false hides the PIN and mToken rows. A tap on the middle button reports
        // onNeutral with null.
        showPinConfirmation(context, requestId, messageTitle, message, labelLeftButton, null, null, callback, false, false);
    }

    // endregion

    // region Input Alias
    public static void showInputAlias(Context context, int requestId, String hint, String labelLeftButton, String labelRightButton, DialogCallback callback, String oldValue) {

        // Unlike showInputDialog, the field starts with oldValue, so an existing alias can be
        // edited in place.
        showInputAliasInternal(context, requestId, null, labelLeftButton, labelRightButton, callback, oldValue, hint, true);
    }

    /**
     * Alias counterpart of the input builder: the same layout and button modes, but the right
     * button validates with validateAlias instead of the email check.
     */
    private static void showInputAliasInternal(final Context context, final int requestId, final String title, final String labelLeftButton, final String labelRightButton, final DialogCallback callback, final String oldValue, final String hint, final boolean visible) {

        dismissDialogs();

        try {
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_input);

            // Stored statically so the right and middle listeners can read the current text when
            // tapped.
            inputEditText = (EditText) dialog.findViewById(R.id.dlg_item_ed);
            inputEditText.setText(oldValue);
            TextView textHint = (TextView) dialog.findViewById(R.id.dlg_item_tv);
            LinearLayout twoButtonLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout2button);
            Button middle = (Button) dialog.findViewById(R.id.dlg_btn_mid);
            Button left = (Button) dialog.findViewById(R.id.dlg_btn_left);
            Button right = (Button) dialog.findViewById(R.id.dlg_btn_right);

            if (visible) {
                twoButtonLayout.setVisibility(View.VISIBLE);
                middle.setVisibility(View.GONE);

                // A null hint leaves the layout's own label text unchanged.
                if (hint != null) {
                    textHint.setText(hint);
                }

                left.setText(labelLeftButton);
                right.setText(labelRightButton);

                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onNegative(requestId, null);
                    }
                });

                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes before validation; the text is still read from the
                        // static inputEditText afterwards.
                        dismissDialogs();

                        // The cast requires a BaseNavActivity context. onPositive gets the alias
                        // only when validateAlias returns true; otherwise the popup is gone and
                        // nothing is reported.
                        if (PrefsHelper.validateAlias((BaseNavActivity) context, inputEditText.getText().toString())) {
                            callback.onPositive(requestId, inputEditText.getText().toString());
                        }

                    }
                });

            } else {
                twoButtonLayout.setVisibility(View.GONE);
                middle.setVisibility(View.VISIBLE);
                // In one-button mode title labels the middle button, and its tap returns the raw
                // text through onNeutral.
                middle.setText(title);
                middle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onNeutral(requestId, inputEditText.getText().toString());
                    }
                });

            }
            // Left cancelable by default, so back press closes it without a callback.
            dialog.show();
        } catch (Exception ex) {
            DebugLog.error("showDialogInputAlias :" + ex.toString());
        }

    }
    // endregion

    // region 2 Button
    public static void showTwoButtonDialog(final Context context, final int requestId, final String title, final String message, final String leftText, final String rightText, final DialogCallback callback) {

        // Replaces any open popup with this two-button question.
        dismissDialogs();

        try {
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_2btn);

            // The title block shows only for a non-empty title.
            if (title != null && !title.equals("")) {
                TextView dlgTitle = (TextView) dialog.findViewById(R.id.dlg_title_tv);
                ImageView div = (ImageView) dialog.findViewById(R.id.dlg_div_iv);
                dlgTitle.setText(title);
                dlgTitle.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
            }

            TextView dlgMsg = (TextView) dialog.findViewById(R.id.dlg_msg_tv);
            dlgMsg.setText(message);

            Button btnLeft = (Button) dialog.findViewById(R.id.dlg_btn_left);
            btnLeft.setText(leftText);
            // Left reports onNegative and right reports onPositive, both with null data; neither
            // tap closes the popup.
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative(requestId, null);
                }
            });

            Button btnRight = (Button) dialog.findViewById(R.id.dlg_btn_right);
            btnRight.setText(rightText);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPositive(requestId, null);
                }
            });

            // Back press is blocked, so one of the two buttons must be used.
            dialog.setCancelable(false);
            dialog.show();

        } catch (Exception ex) {
            DebugLog.error("showDialog2Btn :" + ex.toString());
        }
    }
    // endregion

    // region Asuransi Jiwa Confirm Transfer
    public static void showConfirmationAsuransiTimed(Context context, int requestId, String messageTitle, String message, String labelLeftButton, String labelRightButton, DialogCallback callback, long limit) {

        // Amount is checked with validateMinAmount against limit, and the amount follows ":%:"
        // as AcPaymentMultibillerAsuransi reads it for dialog 4131.
        showAsuransiConfirmation(context, requestId, messageTitle, message, labelLeftButton, labelRightButton, callback, true, false, limit);
    }

    /**
     * Forwards to showVaConfirmation: the amount must lie within lowerLimit and upperLimit
     * according to validateAmountLimits, and it is joined with ":!:", not ":%:".
     */
    public static void showConfirmationAsuransiTimedRange(Context context, int requestId, String messageTitle, String message, String labelLeftButton, String labelRightButton, DialogCallback callback, long lowerLimit, long upperLimit) {

        showVaConfirmation(context, requestId, messageTitle, message, labelLeftButton, labelRightButton, callback, true, false, lowerLimit, upperLimit);
    }

    /**
     * Minimum-amount confirmation whose payload puts ":%:" before the amount. The amount is read
     * from nominalVaEditText, so it shares that static field with the VA builders.
     */
    private static void showAsuransiConfirmation(final Context context, final int requestId, final String messageTitle, final String message, final String labelLeftButton, final String labelRightButton, final DialogCallback callback, final boolean visibility, final boolean oneText, final long limit) {

        dismissDialogs();

        try {
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_confimation);

            if (messageTitle != null && !messageTitle.equals("")) {
                TextView dlgTitle = (TextView) dialog.findViewById(R.id.dlg_title_tv);
                ImageView div = (ImageView) dialog.findViewById(R.id.dlg_div_iv);
                dlgTitle.setText(messageTitle);
                dlgTitle.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
            }

            LinearLayout pin = (LinearLayout) dialog.findViewById(R.id.ll_input_pin);
            LinearLayout otp = (LinearLayout) dialog.findViewById(R.id.ll_input_otp);
            Button btnMtoken = (Button) dialog.findViewById(R.id.btn_mtoken);

            // With visibility true the PIN, mToken and amount inputs are wired; the amount field
            // has no length cap here.
            if (visibility) {
                pinEditText = (EditText) dialog.findViewById(R.id.et_trans_pin);
                pinEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                InputFilterHelper.setMaxLength(pinEditText, 6);

                otpEditText = (EditText) dialog.findViewById(R.id.et_otp);
                otpEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                InputFilterHelper.setMaxLength(otpEditText, 3);

                LinearLayout nominal = (LinearLayout) dialog.findViewById(R.id.ll_input_nominal_va);
                nominal.setVisibility(View.VISIBLE);
                nominalVaEditText = (EditText) dialog.findViewById(R.id.et_trans_nominal_va);
                nominalVaEditText.setKeyListener(InputFilterHelper.numberKeyListener());

                if (CodeUtils.isAndroidQOrLater()) {
                    otp.setVisibility(View.VISIBLE);
                } else {
                    otp.setVisibility(View.GONE);
                }
            } else {
                pin.setVisibility(View.GONE);
                otp.setVisibility(View.GONE);
            }

            final TextView tvMessage = (TextView) dialog.findViewById(R.id.dlg_msg_tv);
            tvMessage.setText(message);

            // Below Honeycomb a long press copies the message and shows a toast; from Honeycomb
            // on, the message text is made selectable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(tvMessage.getText());
                        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });

            } else {
                tvMessage.setTextIsSelectable(true);
            }

            LinearLayout linearLayout1Button = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
            Button middle = (Button) dialog.findViewById(R.id.dlg_btn_mid);
            Button btnLeft = (Button) dialog.findViewById(R.id.dlg_btn_left);
            Button btnRight = (Button) dialog.findViewById(R.id.dlg_btn_right);
            btnLeft.setText(labelLeftButton);
            btnRight.setText(labelRightButton);

            // A null left label hides linearLayout1 and shows the middle button.
            if (labelLeftButton == null) {
                linearLayout1Button.setVisibility(View.INVISIBLE);
                middle.setVisibility(View.VISIBLE);
            }

            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative(requestId, null);
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If either static field is null, the tap sends onPositive with null and skips
                    // every check.
                    if (pinEditText != null && nominalVaEditText != null) {
                        String pin = pinEditText.getText().toString();
                        String otp = otpEditText.getText().toString();
                        String nominal = nominalVaEditText.getText().toString();

                        // The amount must pass validateMinAmount before the PIN is checked.
                        // As in the EDU flow, ":%:" comes before the amount.
                        if (PrefsHelper.validateMinAmount((BaseNavActivity) context, nominal, limit)) {
                            if (PrefsHelper.validatePin((BaseNavActivity) context, pin)) {
                                if (CodeUtils.isAndroidQOrLater() && PrefsHelper.validateMToken((BaseNavActivity) context, otp)) {
                                    // Example: PIN 123456, mToken 789 and amount 50000 give
                                    // "123456:!:789:%:50000"; without the mToken step the result
                                    // is "123456:%:50000".
                                    callback.onPositive(requestId, pin + ":!:" + otp + ":%:" + nominal);
                                } else {
                                    if (!CodeUtils.isAndroidQOrLater()) {
                                        callback.onPositive(requestId, pin + ":%:" + nominal);
                                    }
                                }
                            }
                        }
                    } else {
                        callback.onPositive(requestId, null);
                    }
                }
            });

            // Middle and mToken buttons share the same onNeutral(requestId, null) report.
            middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            btnMtoken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            // Both back press and outside taps are blocked.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception ex) {
            DebugLog.error("showConfirmation_ResultAsuransiPartial :" + ex.toString());
        }
    }

    /**
     * Range-checked confirmation that also caps how many amount digits can be typed, based on
     * upperLimit.
     */
    private static void showVaConfirmation(final Context context, final int requestId, final String messageTitle, final String message, final String labelLeftButton, final String labelRightButton, final DialogCallback callback, final boolean visibility, final boolean oneText, final long lowerLimit, final long upperLimit) {

        dismissDialogs();

        try {
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            dialog.setContentView(R.layout.l_dialog_confimation);

            if (messageTitle != null && !messageTitle.equals("")) {
                TextView dlgTitle = (TextView) dialog.findViewById(R.id.dlg_title_tv);
                ImageView div = (ImageView) dialog.findViewById(R.id.dlg_div_iv);
                dlgTitle.setText(messageTitle);
                dlgTitle.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
            }

            LinearLayout pin = (LinearLayout) dialog.findViewById(R.id.ll_input_pin);
            LinearLayout otp = (LinearLayout) dialog.findViewById(R.id.ll_input_otp);
            Button btnMtoken = (Button) dialog.findViewById(R.id.btn_mtoken);

            if (visibility) {
                pinEditText = (EditText) dialog.findViewById(R.id.et_trans_pin);
                pinEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                InputFilterHelper.setMaxLength(pinEditText, 6);

                otpEditText = (EditText) dialog.findViewById(R.id.et_otp);
                otpEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                InputFilterHelper.setMaxLength(otpEditText, 3);

                LinearLayout nominal = (LinearLayout) dialog.findViewById(R.id.ll_input_nominal_va);
                nominal.setVisibility(View.VISIBLE);
                nominalVaEditText = (EditText) dialog.findViewById(R.id.et_trans_nominal_va);
                nominalVaEditText.setKeyListener(InputFilterHelper.numberKeyListener());
                // The amount length is capped at the number of digits in upperLimit. For example,
                // 5000000 has 7 digits, so an 8-digit amount cannot be typed. A 7-digit amount
                // such as 9000000 can still be entered, and validateAmountLimits rejects it.
                InputFilterHelper.setMaxLength(nominalVaEditText, String.valueOf(upperLimit).length());

                if (CodeUtils.isAndroidQOrLater()) {
                    otp.setVisibility(View.VISIBLE);
                } else {
                    otp.setVisibility(View.GONE);
                }
            } else {
                pin.setVisibility(View.GONE);
                otp.setVisibility(View.GONE);
            }

            final TextView tvMessage = (TextView) dialog.findViewById(R.id.dlg_msg_tv);
            tvMessage.setText(message);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(tvMessage.getText());
                        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });

            } else {
                tvMessage.setTextIsSelectable(true);
            }

            LinearLayout linearLayout1Button = (LinearLayout) dialog.findViewById(R.id.linearLayout1);
            Button middle = (Button) dialog.findViewById(R.id.dlg_btn_mid);
            Button btnLeft = (Button) dialog.findViewById(R.id.dlg_btn_left);
            Button btnRight = (Button) dialog.findViewById(R.id.dlg_btn_right);
            btnLeft.setText(labelLeftButton);
            btnRight.setText(labelRightButton);

            if (labelLeftButton == null) {
                linearLayout1Button.setVisibility(View.INVISIBLE);
                middle.setVisibility(View.VISIBLE);
            }

            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative(requestId, null);
                }
            });

            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null PIN field or amount field sends onPositive with null.
                    if (pinEditText != null && nominalVaEditText != null) {
                        String pin = pinEditText.getText().toString();
                        String otp = otpEditText.getText().toString();
                        // Payloads are "123456:!:789:!:50000" on Q or later and
                        // "123456:!:50000" below.
                        String nominal = nominalVaEditText.getText().toString();

                        // Both limits go to validateAmountLimits before the PIN and mToken are
                        // checked; any failure ends the tap with no callback.
                        if (PrefsHelper.validateAmountLimits((BaseNavActivity) context, nominal, lowerLimit, upperLimit)) {
                            if (PrefsHelper.validatePin((BaseNavActivity) context, pin)) {
                                if (CodeUtils.isAndroidQOrLater() && PrefsHelper.validateMToken((BaseNavActivity) context, otp)) {
                                    callback.onPositive(requestId, pin + ":!:" + otp + ":!:" + nominal);
                                } else {
                                    if (!CodeUtils.isAndroidQOrLater()) {
                                        callback.onPositive(requestId, pin + ":!:" + nominal);
                                    }
                                }
                            }
                        }
                    } else {
                        callback.onPositive(requestId, null);
                    }
                }
            });

            // Middle and mToken taps both report onNeutral with null.
            middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            btnMtoken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNeutral(requestId, null);
                }
            });

            // Back press and outside taps are both blocked, so only the buttons close or answer
            // this popup.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception ex) {
            DebugLog.error("showConfirmation_ResultVAPartial :" + ex.toString());
        }
    }
    // endregion
    // endregion

    // region Other names
    // The screens call the dialogs above under these names as well; each hands on.

    public static void dismiss() {
        // Same effect as dismissDialogs: both slots are cancelled and cleared.
        dismissDialogs();
    }

    // Error and notice popups with one button.
    public static void showDialog(Context context, int requestId, String title, String message, String buttonText, DialogCallback callback) {
        // Passing "close" as buttonText also runs the session teardown in showOneButtonDialog as
        // soon as the popup is built.
        showOneButtonDialog(context, requestId, title, message, buttonText, callback);
    }

    public static void showAlert(Context context, int requestId, String title, String message, String buttonText, DialogCallback callback) {
        // Identical to showDialog, including the "close" teardown.
        showOneButtonDialog(context, requestId, title, message, buttonText, callback);
    }

    public static void showAlertDialog(Context context, int requestId, String title, String message, String buttonText, DialogCallback callback) {
        // Identical to showDialog; the button's tap arrives through onNeutral.
        showOneButtonDialog(context, requestId, title, message, buttonText, callback);
    }

    public static void showInformation(Context context, int requestId, String title, String message, String buttonText, DialogCallback callback) {
        // Identical to showDialog.
        showOneButtonDialog(context, requestId, title, message, buttonText, callback);
    }

    // Results (receipts) with one button.
    public static void showInfo(Context context, int requestId, String title, String message, String buttonText, DialogCallback callback) {
        // Goes through showConfirmationNoPin, so buttonText labels the middle button and the PIN
        // rows stay hidden. The tap arrives as onNeutral, not onPositive.
        showConfirmationNoPin(context, requestId, title, message, buttonText, callback);
    }

    public static void showInfoDialog(Context context, int requestId, String title, String message, String buttonText, DialogCallback callback) {
        // Same receipt popup as showInfo.
        showConfirmationNoPin(context, requestId, title, message, buttonText, callback);
    }

    public static void showMessageDialog(Context context, int requestId, String title, String message, String buttonText, DialogCallback callback) {
        // Same receipt popup as showInfo.
        showConfirmationNoPin(context, requestId, title, message, buttonText, callback);
    }

    public static void showNotice(Context context, int requestId, String title, String message, String buttonText, DialogCallback callback) {
        // Same receipt popup as showInfo.
        showConfirmationNoPin(context, requestId, title, message, buttonText, callback);
    }

    // PIN (and mToken) confirmations.
    public static void showConfirm(Context context, int requestId, String title, String message, String labelLeftButton, String labelRightButton, DialogCallback callback) {
        // Shows the PIN rows; a right tap yields the PIN, or PIN:!:mToken, only after validation
        // passes.
        showConfirmation(context, requestId, title, message, labelLeftButton, labelRightButton, callback);
    }

    public static void showConfirmDialog(Context context, int requestId, String title, String message, String labelLeftButton, String labelRightButton, DialogCallback callback) {
        // Same PIN confirmation as showConfirm.
        showConfirmation(context, requestId, title, message, labelLeftButton, labelRightButton, callback);
    }

    public static void showMTokenDialog(Context context, int requestId, String title, String message, String labelLeftButton, String labelRightButton, DialogCallback callback) {
        // Same PIN confirmation as showConfirm; the mToken row depends only on
        // CodeUtils.isAndroidQOrLater().
        showConfirmation(context, requestId, title, message, labelLeftButton, labelRightButton, callback);
    }

    // The insurance confirmation with an amount row and a minimum.
    public static void showTimedConfirmDialog(Context context, int requestId, String title, String message, String labelLeftButton, String labelRightButton, DialogCallback callback, long limit) {
        // Reaches showAsuransiConfirmation, so limit is the minimum checked by validateMinAmount.
        showConfirmationAsuransiTimed(context, requestId, title, message, labelLeftButton, labelRightButton, callback, limit);
    }

    public static void showCountdownDialog(Context context, int requestId, String title, String message, String labelLeftButton, String labelRightButton, DialogCallback callback, long limit) {
        // Same builder as showTimedConfirmDialog, with the same ":%:" payload.
        showConfirmationAsuransiTimed(context, requestId, title, message, labelLeftButton, labelRightButton, callback, limit);
    }

    // Pick-lists (a List or a String[]).
    public static void showList(Context context, String tag, Object listItems, AdapterView.OnItemClickListener listener) {
        // The tag is set on the ListView so the listener can tell this list apart.
        showListDialog(context, tag, listItems, listener);
    }

    public static void showListPicker(Context context, String tag, Object listItems, AdapterView.OnItemClickListener listener) {
        // Same list popup as showList.
        showListDialog(context, tag, listItems, listener);
    }

    public static void showArrayDialog(Context context, String tag, Object listItems, AdapterView.OnItemClickListener listener) {
        // Same list popup as showList.
        showListDialog(context, tag, listItems, listener);
    }

    public static void showArrayPicker(Context context, String tag, Object listItems, AdapterView.OnItemClickListener listener) {
        // Same list popup as showList.
        showListDialog(context, tag, listItems, listener);
    }

    public static void showOptions(Context context, String tag, Object listItems, AdapterView.OnItemClickListener listener) {
        // Same list popup as showList.
        showListDialog(context, tag, listItems, listener);
    }

    public static void showOptionDialog(Context context, String tag, Object listItems, AdapterView.OnItemClickListener listener) {
        // Same list popup as showList.
        showListDialog(context, tag, listItems, listener);
    }

    public static void showOptionsDialog(Context context, String tag, Object listItems, AdapterView.OnItemClickListener listener) {
        // Same list popup as showList.
        showListDialog(context, tag, listItems, listener);
    }

    // The searchable bottom-sheet list.
    public static void showSearchPicker(Context context, int typeAnimasi, int viewType, DialogCallback callback, String textDialog, Object items) {
        // The search box and list appear only when viewType is 4129, and items must then be an
        // ArrayList; other viewType values get a sheet with only the close button wired.
        showTransferSheet(context, typeAnimasi, viewType, callback, textDialog, items);
    }
    // endregion

}
