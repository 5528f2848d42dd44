/*
 * Confirms unbinding a card with the payment password. The number pad fills et_pwd, and once it
 * holds six digits, the card id from the intent and the password go to the view model's unbind
 * request. That request's callback shows a success toast and closes the screen with RESULT_OK.
 */
package com.talnevel.xs.core.ui.card

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.UnBindCardBean
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener
import com.yuyh.library.view.CustomToast
import kotlinx.android.synthetic.main.activity_identity_authentication.*

class IdentityAuthenticationActivity : UenBaseActivity() {

	companion object {
		const val KEY_CARD_ID = "card_id"
	}

	private lateinit var viewModel: BankCardViewModel

	override fun initView() {
		setTitleText("")
		num_pan.bindEditText(et_pwd)
		viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BankCardViewModel::class.java)

		// This is read once and captured by the listener below. It is -1 when the extra is missing
		// and null when there is no intent, so UnBindCardBean can receive either.
		val integer = intent?.getIntExtra(KEY_CARD_ID, -1)

		// Tapping the field only reveals the pad. Completing the entry hides it again.
		et_pwd.click {
			if (num_pan.visibility == View.GONE) {
				num_pan.visibility = View.VISIBLE
			}
		}
		num_pan.setOnCompleteListener {
			if (num_pan.visibility == View.VISIBLE) {
				num_pan.visibility = View.GONE
			}
		}
		num_pan.setOnAutomaticListener(object : OnAutomaticListener {
			override fun onAutomatic(str: String?) {
				// Submit once the full 6-digit password has been entered
				if (str?.length == 6) {
					val map = UnBindCardBean(integer, str)
					viewModel.unbindBankCard(map) {
						showToast("解绑成功", CustomToast.SUCCESS)
						// The caller, UnbindBankCardActivity, waits for RESULT_OK on request 101
						// so it can close too.
						setResult(Activity.RESULT_OK)
						finish()
					}
				}
			}
		})
	}

	override fun bindLayout(): Int = R.layout.activity_identity_authentication

}
