/*
 * Shows one bound card passed in the "data" extra and starts unbinding it. After the pay-password
 * check, IdentityAuthenticationActivity opens with request code 101 and the card id. A RESULT_OK
 * returned for that code is passed on to this screen's caller before it closes.
 */
package com.talnevel.xs.core.ui.card

import android.app.Activity
import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.isPayPwd
import com.talnevel.xs.core.utils.ext.showImageBg
import com.talnevel.xs.core.utils.ext.takeColor
import kotlinx.android.synthetic.main.activity_unbind_bank_card.*
import org.jetbrains.anko.startActivityForResult

class UnbindBankCardActivity : UenBaseActivity() {


	override fun initView() {
		setTopBarColor(takeColor(R.color.cF8F8F8))
		setTitleText("")
		// The status bar gets the same colour as the top bar, and dark-mode icons are chosen
		// automatically.
		ImmersionBar.with(this).statusBarColor(R.color.cF8F8F8).autoDarkModeEnable(true).init()
		val bank = intent?.getParcelableExtra<BankCardInfoResponse>("data")
		// Without the extra, the layout keeps its defaults and the id sent on unbind is null.
		if (bank != null) {
			iv_icon.showImageBg(bank.savePath,R.drawable.bank_card_default_v2)
			tv_bank_name.text = bank.bankName
			tv_card_no.text = bank.cardNo
			tv_per_quota.text = bank.perQuota
			tv_daily_quota.text = bank.dailyQuota
			tv_monthly_quota.text = bank.monthlyQuota
		}
		btn_unbinding.click {
			isPayPwd {
				startActivityForResult<IdentityAuthenticationActivity>(101, IdentityAuthenticationActivity.KEY_CARD_ID to bank?.id)
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Any other request code, or a cancelled result, leaves this screen open.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK)
			finish()
		}
	}

	override fun bindLayout(): Int = R.layout.activity_unbind_bank_card

}
