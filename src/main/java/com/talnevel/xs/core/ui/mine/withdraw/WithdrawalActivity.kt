/*
 * Runs the withdrawal screen: it loads the user's bank cards and balance through
 * WithdrawViewModel, checks the typed amount against the balance, and submits a withdrawal after a
 * six-digit pay password. The chosen card id, the amount and the password are held in the view
 * model's LiveData, and its withdrawPre and withdraw calls read them there. Picking a card happens
 * in a bottom sheet, whose rows post to cardId; an observer on cardId closes the sheet. Before any
 * withdrawal, dialogUpLoadPicture sends the user to finish authentication, the ID photo or the pay
 * password. Returning from the add-card screen clears the amount and reloads the card list.
 */
package com.talnevel.xs.core.ui.mine.withdraw

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.ui.card.BankCardInformationActivity
import com.talnevel.xs.core.ui.mine.auth.IdPhotoActivity
import com.talnevel.xs.core.ui.password.PayPasswordActivity
import com.talnevel.xs.core.ui.password.PayPasswordValidationActivity
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.LimitDigitsFilter
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.isIdPic
import com.talnevel.xs.core.utils.ext.isPayPwd
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showImageBg
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener
import com.talnevel.xs.core.widget.view.PwdInputView
import com.yuyh.library.view.image.CircleImageView

import kotlinx.android.synthetic.main.activity_withdrawal.*
import kotlinx.android.synthetic.main.dialog_card_withdraw.view.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class WithdrawalActivity : UenBaseActivity() {

    /**
     * Created in initView directly from the factory's create, not through ViewModelProvider.get,
     * so each activity instance gets its own view model.
     */
    private lateinit var viewModel: WithdrawViewModel
    /**
     * Position of the card row that shows the tick; -1 means no row. request sets it to 0 when the
     * list is not empty, and a row click sets it to that row's position.
     */
    private var index = -1
    /**
     * Kept so the observer added by the previous chooseBank call, and the one left at onDestroy,
     * can be taken off cardId, since observeForever is not tied to the lifecycle.
     */
    private var cardObserver: Observer<Int?>? = null
    private val adapter = object : BaseAdapter<BankCardInfoResponse>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_withdraw_card
        }

        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: BankCardInfoResponse) {
            holder.getView<ImageView>(R.id.iv_card_icon)?.apply {
                showImageBg(t.savePath, R.drawable.bank_card_default)
            }
            holder.getView<TextView>(R.id.tv_with_draw_item_bank_name)?.apply {
                text = t.bankName + "  "
            }
            holder.getView<TextView>(R.id.tv_with_draw_item_bank_desc)?.apply {
                // Shows only the last four characters of the card number, for example "(1234)".
                text = "(" + t.cardNo?.takeLast(4) + ')'
            }
            // A row click updates the header card views straight away. It posts the id with
            // postValue, and the observer set in chooseBank then closes the sheet.
            holder.itemView.click {
                viewModel.cardId.postValue(t.id)

                findViewById<CircleImageView>(R.id.iv_logo).showImageBg(
                    t.savePath,
                    R.drawable.bank_card_default
                )
                findViewById<TextView>(R.id.tv_bank_name_withdraw).text = t.bankName
                findViewById<TextView>(R.id.tv_bank_desc_withdraw).text =
                    "(" + t.cardNo?.takeLast(4) + ')'
                index = position
            }
            // The tick is set on every bind, so a recycled row never keeps a stale tick. A new
            // index shows only once the rows are bound again.
            if (index == position) {
                holder.getView<ImageView>(R.id.ic_selected)?.apply {
                    show()
                }
            } else {
                holder.getView<ImageView>(R.id.ic_selected)?.apply {
                    hide()
                }
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initView() {

        setRightTitleImage(R.drawable.ic_question_black)
        setTitleText("提现")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(WithdrawViewModel::class.java)
        viewModel.balance.observe(this, Observer {
            tv_balance_withdraw.text = "可提余额${it}元"
        })
        btn_next.click {
            if (dialogUpLoadPicture()) return@click
            withdrawPre()
        }
        tv_all_withdraw.click {
            // The elvis binds tighter than the comparison, so a missing balance counts as 0.0 and
            // the field stays unchanged.
            if (viewModel.balance.value?.toDouble() ?: 0.0 > 0) {
                et_amount_withdraw.setText(viewModel.balance.value)
            }
        }
        rl_choose_bank_withdraw.click {
            chooseBank()
        }
        request()
        viewModel.getBalance()

        // The length filter caps the input at six characters, and LimitDigitsFilter is applied as
        // well.
        et_amount_withdraw?.filters = arrayOf<InputFilter>(
            LimitDigitsFilter(),
            InputFilter.LengthFilter(6)
        )

        et_amount_withdraw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit. The next button is enabled only when there is a non-zero amount,
            // a selected card, and an amount no higher than the balance.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                KLog.d(TAG, "onTextChanged $s")
                val balance = viewModel.balance.value ?: "0"
                // In this early-return case, amount keeps its previous value. A card must be
                // chosen as well, so typing before request has set cardId keeps the button
                // disabled.
                if (s == null || s.isBlank() || s.toString().toDouble() == 0.0 || viewModel.cardId.value == null) {
                    tv_balance_withdraw.text = "可提余额" + balance + "元"
                    tv_balance_withdraw.isSelected = false
                    btn_next.isEnabled = false
                    return
                }
                viewModel.amount.value = s.toString()

                // Both sides are parsed as Double. For example, a balance of "100.00" with input
                // "150" shows the over-balance text and disables the button, while input "80"
                // enables it.
                if ((viewModel.amount.value ?: "0").toDouble() > balance.toDouble()) {
                    tv_balance_withdraw.text = "超过可提余额"
                    tv_balance_withdraw.isSelected = true
                    btn_next.isEnabled = false
                } else {
                    tv_balance_withdraw.text = "可提余额" + balance + "元"
                    tv_balance_withdraw.isSelected = false
                    btn_next.isEnabled = true
                }
            }

        })
        viewModel.withdrawFeeRate.observe(this, Observer {
            tvWithdrawFee.text = "(收取${it}%手续费）"
        })
    }

    /**
     * The dialog reads the daily and single-transaction limits from maxDay and maxSingle at the
     * moment it opens, so it shows whatever values the view model holds then.
     */
    override fun rig(view: View) {
        super.rig(view)
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_tips_withdraw).handle { dialog, v ->
            v.findViewById<TextView>(R.id.tv_max_day_dialog_tips).text = viewModel.maxDay.value
            v.findViewById<TextView>(R.id.tv_max_one_dialog_tips).text = viewModel.maxSingle.value
            v.findViewById<TextView>(R.id.tv_ok).click {
                dialog.dismiss()
            }
        }.show()
    }

    private fun chooseBank() {

        // The sheet reuses the activity's single adapter and refills it from bankList each time it
        // opens.
        BottomDialog(this, R.layout.dialog_card_withdraw).handle { dialog, view ->
            view.iv_close_dialog_bottom_card.click {
                dialog.dismiss()
            }
            view.btn_add_card_with_draw.click {
                startActivityForResult<BankCardInformationActivity>(CODE_BANK_CARD)
                dialog.dismiss()
            }
            val layoutManager = LinearLayoutManager(this)
            view.rv_bank_list.layoutManager = layoutManager
            view.rv_bank_list.adapter = adapter
            adapter.setData(viewModel.bankList.value)
            // Removes any earlier observer first, so repeated openings do not stack observers that
            // would dismiss sheets that are no longer shown.
            cardObserver?.let { viewModel.cardId.removeObserver(it) }
            cardObserver = Observer<Int?> {
                dialog.dismiss()
            }.also { viewModel.cardId.observeForever(it) }
        }.show()
    }

    /**
     * Returns true when authentication, the ID photo or the pay password is still missing
     * and the user has been sent to complete it instead of withdrawing.
     */
    private fun dialogUpLoadPicture(): Boolean {
        if (isAuth()) {
            if (isIdPic()) {
                if (isPayPwd()) {
                    return false
                }
                startActivity<PayPasswordActivity>()
                return true
            }
            CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_withdraw_upload_picture).handle { dialog, view ->
                view.findViewById<TextView>(R.id.tvCancel).click {
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.tvUpLoad).click {
                    this.startActivity<IdPhotoActivity>()
                    dialog.dismiss()
                }
            }.show()
            return true
        }
        // If the user is not authenticated, the same upload dialog is shown as when the ID photo
        // is missing. Both lead to IdPhotoActivity.
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_withdraw_upload_picture).handle { dialog, view ->
            view.findViewById<TextView>(R.id.tvCancel).click {
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.tvUpLoad).click {
                this.startActivity<IdPhotoActivity>()
                dialog.dismiss()
            }
        }.show()
        return true

    }

    private fun withdrawPre() {
        // The callback gets the pre-withdrawal result, whose amount and fee fill the password
        // dialog.
        viewModel.withdrawPre {
            CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_white_withdraw).handle { dialog, view ->
                view.findViewById<TextView>(R.id.tv_amount_withdraw_dialog).text = "¥${it.realWithdrawAmount}"
                view.findViewById<TextView>(R.id.tv_fee_withdraw_dialog).text = "¥${it.withdrawFee}"
                view.findViewById<TextView>(R.id.tv_forget_pwd_dialog_withdraw).click {
                    startActivity<PayPasswordValidationActivity>("class" to "forget")
                    dialog.dismiss()
                }
                // The tip view is shown only when the amount to be paid out differs from the
                // amount typed.
                if (it.realWithdrawAmount != viewModel.amount.value) {
                    view.findViewById<View>(R.id.tv_tips_dialog_withdraw).visibility = View.VISIBLE
                } else {
                    view.findViewById<View>(R.id.tv_tips_dialog_withdraw).visibility = View.GONE
                }
                view.findViewById<View>(R.id.iv_close_dialog_bottom_card).click {
                    dialog.dismiss()
                }
                val piv = view.findViewById<PwdInputView>(R.id.piv_dialog_withdraw)
                val et = view.findViewById<MyNumPan>(R.id.myinput)
                et.bindEditText(piv)
                keyboard(piv, et)
                et.setOnAutomaticListener(object : OnAutomaticListener {
                    override fun onAutomatic(str: String?) {
                        // The withdrawal is sent only when all six password digits have been
                        // entered. The password is stored in viewModel.pwd first, for withdraw to
                        // use.
                        if (str?.length == 6) {
                            viewModel.pwd.value = str
                            viewModel.withdraw({
                                dialog.dismiss()
                                showToast("提现成功")
                                finish()
                            }, {
                                // Only error code "3020" shows the tvTi view. Other failures leave
                                // the dialog unchanged.
                                if (it?.code == "3020") {
                                    view.findViewById<TextView>(R.id.tvTi).visibility = View.VISIBLE
                                }
                            })
                        }
                    }

                })
            }.show()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for any result code, including cancel. The amount is cleared because request
        // selects the first card again and cardId may change.
        if (requestCode == CODE_BANK_CARD) {
            et_amount_withdraw.setText("")
            request()
        }
    }

    override fun onDestroy() {
        // Takes off the forever-observer, because LiveData would otherwise keep this activity's
        // dialog reachable after destroy.
        cardObserver?.let { viewModel.cardId.removeObserver(it) }
        cardObserver = null
        super.onDestroy()
    }

    /**
     * Fetches the card list and, when it is not empty, selects the first card. That card fills the
     * header and its id goes into cardId with a synchronous set, so the amount watcher sees a card
     * at once.
     */
    fun request() {
        viewModel.getBankList {
            val value = viewModel.bankList.value
            if (!value.isNullOrEmpty()) {
                index = 0
                val response = value[0]
                val iv_logo = findViewById<CircleImageView>(R.id.iv_logo)
                iv_logo.showImageBg(
                    response.savePath,
                    R.drawable.bank_card_default
                )
                findViewById<TextView>(R.id.tv_bank_name_withdraw).text = response.bankName
                findViewById<TextView>(R.id.tv_bank_desc_withdraw).text =
                    "(尾号" + response.cardNo?.takeLast(4) + ')'
                viewModel.cardId.value = response.id
            }
        }
    }

    /**
     * Tapping the password boxes shows the number pad if it is hidden, and the pad hides itself
     * when its complete callback fires.
     */
    fun keyboard(et: PwdInputView, board: MyNumPan) {
        et.click {
            if (board.visibility == View.GONE) {
                board.visibility = View.VISIBLE
            }
        }
        board.setOnCompleteListener {
            if (board.visibility == View.VISIBLE) {
                board.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Request code for BankCardInformationActivity, checked in onActivityResult.
         */
        const val CODE_BANK_CARD = 111
    }

}
