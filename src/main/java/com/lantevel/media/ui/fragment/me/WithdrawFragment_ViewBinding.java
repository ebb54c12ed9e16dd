/*
 * Connects the withdraw screen's views to fields of a WithdrawFragment and sends taps on sixteen
 * of those views to its single OnClick method, then undoes both in unbind. The constructor lets
 * the base binding run first, then finds each view by id under the source root, casts it to the
 * field's type and stores it. For each clickable view it also keeps the raw View in a private
 * field, so unbind can later detach the listener. unbind must run once, after construction: it
 * clears the fragment's fields, removes the listeners and then calls the base unbind.
 */
package com.lantevel.media.ui.fragment.me;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.media.R;
import com.lantevel.media.ui.fragment.base.BaseFragment_ViewBinding;
import com.lantevel.media.widget.HeightExpandableGridView;

public class WithdrawFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment whose fields are filled here; unbind sets it back to null, and that null is how a
   * second unbind is detected.
   */
  private WithdrawFragment target;

  /**
   * Each of these sixteen fields holds a view that was given a click listener and is kept only so
   * unbind can remove it; six of them are also stored on the fragment, while the ten from
   * copyLinkView on are click-only.
   */
  private View leftIconView;
  private View rightTvView;
  private View doWithDrawView;
  private View goBindView;
  private View cashOutLinView;
  private View ifscTvView;
  private View copyLinkView;
  private View shareToFacebookView;
  private View shareToTwitterView;
  private View shareToWhatsappView;
  private View shareToMessengerView;
  private View payPaytmView;
  private View payUpiView;
  private View payCardView;
  private View discountCardView;
  private View phoneChargeView;

  /**
   * Must run on the main thread because it sets view listeners; source is the root that every id
   * lookup searches, and a missing id stops binding with an exception.
   */
  @UiThread
  public WithdrawFragment_ViewBinding(final WithdrawFragment target, View source) {
    // Runs before any lookup here, so the base class's bindings on the same target exist before
    // this class adds its own.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType both finds the view and casts it; the quoted description is used only
    // in the error thrown when the id is absent or the cast fails.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    View view;
    // Lookup and cast are split for clickable fields so the same View object can become the field,
    // be remembered for unbind and receive the listener; the description names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.leftIcon, "field 'leftIcon' and method 'OnClick'");
    target.leftIcon = Utils.castView(view, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    leftIconView = view;
    // ButterKnife's debouncing listener drops a click that arrives before its re-enable, posted to
    // the main thread after the previous handled click, has run, so a fast double tap calls
    // OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor forwards to this same method, so OnClick has to tell
        // the tapped view apart, for example by v's id.
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightTv, "field 'rightTv' and method 'OnClick'");
    target.rightTv = Utils.castView(view, R.id.rightTv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // These three grids must be HeightExpandableGridView in the layout; a plain GridView under the
    // same id makes the cast, and so the whole binding, fail.
    target.typeGv = Utils.findRequiredViewAsType(source, R.id.typeGv, "field 'typeGv'", HeightExpandableGridView.class);
    target.acGv = Utils.findRequiredViewAsType(source, R.id.acGv, "field 'acGv'", HeightExpandableGridView.class);
    target.dayGv = Utils.findRequiredViewAsType(source, R.id.dayGv, "field 'dayGv'", HeightExpandableGridView.class);
    target.cashTv = Utils.findRequiredViewAsType(source, R.id.cashTv, "field 'cashTv'", TextView.class);
    target.coinTv = Utils.findRequiredViewAsType(source, R.id.coinTv, "field 'coinTv'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.flipperLin = Utils.findRequiredViewAsType(source, R.id.flipperLin, "field 'flipperLin'", LinearLayout.class);
    target.resultRe = Utils.findRequiredViewAsType(source, R.id.resultRe, "field 'resultRe'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.doWithDraw, "field 'doWithDraw' and method 'OnClick'");
    target.doWithDraw = Utils.castView(view, R.id.doWithDraw, "field 'doWithDraw'", TextView.class);
    doWithDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.typeInfoTv = Utils.findRequiredViewAsType(source, R.id.typeInfoTv, "field 'typeInfoTv'", TextView.class);
    target.drawTypeTv = Utils.findRequiredViewAsType(source, R.id.drawTypeTv, "field 'drawTypeTv'", TextView.class);
    target.drawAccountTv = Utils.findRequiredViewAsType(source, R.id.drawAccountTv, "field 'drawAccountTv'", TextView.class);
    target.drawAmountTv = Utils.findRequiredViewAsType(source, R.id.drawAmountTv, "field 'drawAmountTv'", TextView.class);
    target.receiveTv = Utils.findRequiredViewAsType(source, R.id.receiveTv, "field 'receiveTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goBind, "field 'goBind' and method 'OnClick'");
    target.goBind = Utils.castView(view, R.id.goBind, "field 'goBind'", TextView.class);
    goBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.rateTv, "field 'rateTv'", TextView.class);
    target.cashOutTv = Utils.findRequiredViewAsType(source, R.id.cashOutTv, "field 'cashOutTv'", TextView.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.titleDev = Utils.findRequiredView(source, R.id.titleDev, "field 'titleDev'");
    target.accountIcon = Utils.findRequiredViewAsType(source, R.id.accountIcon, "field 'accountIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cashOutLin, "field 'cashOutLin' and method 'OnClick'");
    target.cashOutLin = Utils.castView(view, R.id.cashOutLin, "field 'cashOutLin'", LinearLayout.class);
    cashOutLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The field name differs from the id here (fl_cash_content becomes cashContent); error
    // messages quote the field name, not the id.
    target.cashContent = Utils.findRequiredView(source, R.id.fl_cash_content, "field 'cashContent'");
    target.llQuestion = Utils.findRequiredView(source, R.id.ll_question, "field 'llQuestion'");
    target.flSuccess = Utils.findRequiredView(source, R.id.fl_success, "field 'flSuccess'");
    target.interactFl = Utils.findRequiredViewAsType(source, R.id.interactFl, "field 'interactFl'", FrameLayout.class);
    target.resultBottomFl = Utils.findRequiredViewAsType(source, R.id.resultBottomFl, "field 'resultBottomFl'", FrameLayout.class);
    target.ediLin = Utils.findRequiredViewAsType(source, R.id.ediLin, "field 'ediLin'", LinearLayout.class);
    target.ediBank = Utils.findRequiredViewAsType(source, R.id.ediBank, "field 'ediBank'", EditText.class);
    target.edi2 = Utils.findRequiredViewAsType(source, R.id.edi2, "field 'edi2'", EditText.class);
    target.edi3 = Utils.findRequiredViewAsType(source, R.id.edi3, "field 'edi3'", EditText.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTv'", TextView.class);
    target.ifscCodeRe = Utils.findRequiredViewAsType(source, R.id.ifscCodeRe, "field 'ifscCodeRe'", RelativeLayout.class);
    target.ediPaytm = Utils.findRequiredViewAsType(source, R.id.ediPaytm, "field 'ediPaytm'", EditText.class);
    // ifscTv is one of the six views that is both a fragment field and a click source, and it is
    // bound after the EditTexts but still before any listener-only view.
    view = Utils.findRequiredView(source, R.id.ifscTv, "field 'ifscTv' and method 'OnClick'");
    target.ifscTv = Utils.castView(view, R.id.ifscTv, "field 'ifscTv'", TextView.class);
    ifscTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.resultBankFeeTv = Utils.findRequiredViewAsType(source, R.id.resultBankFeeTv, "field 'resultBankFeeTv'", TextView.class);
    target.bankFeeLin = Utils.findRequiredViewAsType(source, R.id.bankFeeLin, "field 'bankFeeLin'", LinearLayout.class);
    // No fragment field exists for copyLink, so only the method is named in the description and
    // the View is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.copyLink, "method 'OnClick'");
    copyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The four share buttons follow the same click-only pattern; each still needs its own stored
    // View because unbind detaches them one by one.
    view = Utils.findRequiredView(source, R.id.shareToFacebook, "method 'OnClick'");
    shareToFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareToTwitter, "method 'OnClick'");
    shareToTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareToWhatsapp, "method 'OnClick'");
    shareToWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareToMessenger, "method 'OnClick'");
    shareToMessengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The payment and charge entries, bound under snake_case ids, are wired the same way and end
    // up in the same OnClick as every other tap.
    view = Utils.findRequiredView(source, R.id.tv_pay_paytm, "method 'OnClick'");
    payPaytmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_upi, "method 'OnClick'");
    payUpiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_card, "method 'OnClick'");
    payCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discount_card, "method 'OnClick'");
    discountCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_charge, "method 'OnClick'");
    phoneChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Releases everything the constructor bound, in three steps: fragment fields, then listeners,
   * then the base class.
   */
  @Override
  public void unbind() {
    WithdrawFragment target = this.target;
    // The check comes before any clearing, so a repeated call throws without touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call to unbind fails at the check above.
    this.target = null;

    // Nulling these fields drops the fragment's references to the old views; fragment code that
    // reads one of them after unbind gets null, not a detached view.
    target.titleTv = null;
    target.leftIcon = null;
    target.rightTv = null;
    target.typeGv = null;
    target.acGv = null;
    target.dayGv = null;
    target.cashTv = null;
    target.coinTv = null;
    target.viewFlipper = null;
    target.flipperLin = null;
    target.resultRe = null;
    target.doWithDraw = null;
    target.typeInfoTv = null;
    target.drawTypeTv = null;
    target.drawAccountTv = null;
    target.drawAmountTv = null;
    target.receiveTv = null;
    target.goBind = null;
    target.rateTv = null;
    target.cashOutTv = null;
    target.titleDev = null;
    target.accountIcon = null;
    target.cashOutLin = null;
    target.cashContent = null;
    target.llQuestion = null;
    target.flSuccess = null;
    target.interactFl = null;
    target.resultBottomFl = null;
    target.ediLin = null;
    target.ediBank = null;
    target.edi2 = null;
    target.edi3 = null;
    target.typeTv = null;
    target.ifscCodeRe = null;
    target.ediPaytm = null;
    target.ifscTv = null;
    target.resultBankFeeTv = null;
    target.bankFeeLin = null;

    // Each anonymous listener captures target, so removing it stops the view from referring back
    // to the fragment; the stored View is then dropped too.
    leftIconView.setOnClickListener(null);
    leftIconView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    doWithDrawView.setOnClickListener(null);
    doWithDrawView = null;
    goBindView.setOnClickListener(null);
    goBindView = null;
    cashOutLinView.setOnClickListener(null);
    cashOutLinView = null;
    ifscTvView.setOnClickListener(null);
    ifscTvView = null;
    copyLinkView.setOnClickListener(null);
    copyLinkView = null;
    shareToFacebookView.setOnClickListener(null);
    shareToFacebookView = null;
    shareToTwitterView.setOnClickListener(null);
    shareToTwitterView = null;
    shareToWhatsappView.setOnClickListener(null);
    shareToWhatsappView = null;
    shareToMessengerView.setOnClickListener(null);
    shareToMessengerView = null;
    payPaytmView.setOnClickListener(null);
    payPaytmView = null;
    payUpiView.setOnClickListener(null);
    payUpiView = null;
    payCardView.setOnClickListener(null);
    payCardView = null;
    discountCardView.setOnClickListener(null);
    discountCardView = null;
    phoneChargeView.setOnClickListener(null);
    phoneChargeView = null;

    // Runs last, the reverse of the constructor's order, so the base bindings are cleared only
    // after this class's own.
    super.unbind();
  }
}
