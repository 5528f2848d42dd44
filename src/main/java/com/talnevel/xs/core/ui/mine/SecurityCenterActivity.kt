/*
 * Security center screen. The phone-change and CA rows are made visible only when
 * AppConfig.checkStatus equals "1", and tapping either of them only shows the function_is_develop
 * string as a toast. The change-password, forgot-password and biometric-pay rows each wrap their
 * startActivity call in an isPayPwd block.
 */
package com.talnevel.xs.core.ui.mine

import android.widget.RelativeLayout
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.password.BiologicalPayActivity
import com.talnevel.xs.core.ui.password.ChangePayPwdActivity
import com.talnevel.xs.core.ui.password.PayPasswordValidationActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.isPayPwd
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import org.jetbrains.anko.startActivity

class SecurityCenterActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_security_center

    override fun initView() {
        setTitleText("安全中心")
        // The status is compared as a string, so any other value, null included, leaves these two
        // rows with the visibility set in the layout.
        if (AppConfig.checkStatus == "1") {
            findViewById<RelativeLayout>(R.id.rl_change_phone_security)?.show()
            findViewById<RelativeLayout>(R.id.rl_ca_security)?.show()
        }
        // Click listeners are attached to these rows whether or not they were made visible above.
        findViewById<RelativeLayout>(R.id.rl_change_phone_security).click { showToast(getString(R.string.function_is_develop)) }

        findViewById<RelativeLayout>(R.id.rl_ca_security).click { showToast(getString(R.string.function_is_develop)) }

        findViewById<RelativeLayout>(R.id.rl_change_pwd_security).click {
            isPayPwd {
                startActivity<ChangePayPwdActivity>()
            }
        }

        findViewById<RelativeLayout>(R.id.rl_forget_pwd_security).click {
            isPayPwd {
                // The extra key "class" with value "forget" lets the shared validation screen tell
                // this path apart from other callers.
                startActivity<PayPasswordValidationActivity>("class" to "forget")
            }
        }

        findViewById<RelativeLayout>(R.id.rl_biological_pay).click {
            isPayPwd {
                startActivity<BiologicalPayActivity>()
            }
        }
    }
}
