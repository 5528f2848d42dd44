/*
 * Lets the user turn fingerprint payment on or off for the current account. initView closes the
 * screen when the device lacks fingerprint hardware or enrolled fingerprints. Otherwise it sets
 * the switch from a per-phone preference in which "1" means on. Each toggle calls payPwd, which
 * moves the switch to the requested state and opens a payment password dialog; closing the dialog
 * or choosing forget moves the switch back. A six-digit entry is AES-encrypted and validated
 * through PasswordViewModel, and only on success are the encrypted password and the new status
 * stored.
 */
package com.talnevel.xs.core.ui.password

import android.arch.lifecycle.ViewModelProvider
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.ValidatePayPwdRequest
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.fingerprint.FingerprintManagement
import com.talnevel.xs.core.utils.AES
import com.talnevel.xs.core.utils.CryptUtils
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.widget.keyboard.MyNumPan
import com.talnevel.xs.core.widget.keyboard.OnAutomaticListener
import com.talnevel.xs.core.widget.view.IosSwitchView
import com.talnevel.xs.core.widget.view.PwdInputView
import kotlinx.android.synthetic.main.activity_biological_pay.*
import org.jetbrains.anko.internals.AnkoInternals

class BiologicalPayActivity : UenBaseActivity() {
    
    /**
     * Built in initView by calling the factory's create directly, so each initView call makes a
     * new instance.
     */
    private lateinit var pwdModel: PasswordViewModel

    override fun initView() {
        setTitleText("生物支付")
        
        pwdModel = ViewModelProvider.AndroidViewModelFactory(application).create(PasswordViewModel::class.java)
        
        //获取指纹识别管理类
        val fingerprintManagement = FingerprintManagement(this)

        //    检测设备是否有指纹硬件
        val hasFingerHard = fingerprintManagement.hasFingerHard()
        // Both device checks run before the switch listener is attached, so a device lacking
        // either never reaches payPwd.
        if (!hasFingerHard) {
            showToast("设备没有指纹硬件！")
            finish()
            return
        }
        //        检测是否有录入的指纹
        val hasFingerInput = fingerprintManagement.hasFingerInput()
        if (!hasFingerInput) {
            showToast("设备没有录入指纹等！")
            finish()
            return
        }
        
        // The key is suffixed with the user's phone so each account keeps its own setting; the
        // default "0" shows the switch off.
        val fingerprintSwitch = SpHelper.getString("fingerprint_switch" + AppConfig.userPhone, "0")

        swv_fingerprint.setOpened(fingerprintSwitch == "1")
        swv_fingerprint.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
            override fun toggleToOn(view: IosSwitchView?) {
                payPwd(true, "1")
            }

            override fun toggleToOff(view: IosSwitchView?) {
                payPwd(false, "0")
            }

        })
    }
    
    /**
     * enable is the state being requested and status is its preference value, "1" or "0", which is
     * saved only after the password validates.
     */
    fun payPwd(enable: Boolean, status: String) {
        swv_fingerprint.toggleSwitch(enable)
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_pay_pwd, false)
            .handle { dialog, contentView ->
                contentView.findViewById<TextView>(R.id.tv_input).text =
                    if (enable) "输入支付密码验证开启" else "输入支付密码验证关闭"
                click(contentView.findViewById(R.id.iv_close)) {
                    dialog.dismiss()
                    // Nothing was saved, so the switch is put back to its state before the toggle.
                    swv_fingerprint.toggleSwitch(!enable)
                }
                click(contentView.findViewById(R.id.tv_forget_pwd_fingerprint)) {
                    AnkoInternals.internalStartActivity(
                        this@BiologicalPayActivity,
                        PayPasswordValidationActivity::class.java,
                        arrayOf("class" to "forget")
                    )
                    dialog.dismiss()

                    // Leaving for the forget-password flow abandons this change, so the switch is
                    // reverted as on close.
                    swv_fingerprint.toggleSwitch(!enable)
                }
                val inputPwd: PwdInputView = contentView.findViewById(R.id.pwd_input)
                val numPan: MyNumPan = contentView.findViewById(R.id.num_pan)
                numPan.bindEditText(inputPwd)

                click(inputPwd) {
                    if (numPan.visibility == View.GONE) {
                        numPan.visibility = View.VISIBLE
                    }
                }

                // 设置输入密码完成后的监听
                numPan.setOnCompleteListener {
                    // Hides the keypad once entry is complete; tapping the input field shows it
                    // again.
                    if (numPan.visibility == View.VISIBLE) {
                        numPan.visibility = View.GONE
                    }
                }


                numPan.setOnAutomaticListener(object : OnAutomaticListener {
                    override fun onAutomatic(str: String?) {
                        // Only a full six-character entry starts validation; partial input is
                        // ignored.
                        if (str != null && str.length == 6) {
                            // The encrypted password is stored for fingerprint payment once validated
                            val encryptPwd = AES.encryptString(
                                str,
                                CryptUtils.encryptToMD5(AppConfig.AES_Password)
                            )
                            // The request carries both the plain and the encrypted password, and
                            // the AES key is the MD5 of AppConfig.AES_Password, e.g. entering
                            // 123456 sends 123456 plus its ciphertext.
                            pwdModel.validatePayPwd(
                                true, ValidatePayPwdRequest(
                                    str,
                                    encryptPwd
                                )
                            ) {
                                // On false nothing is stored and the dialog stays open for another
                                // entry.
                                if (it) {
                                    dialog.dismiss()


                                    // The in-memory encrypted password and the persisted switch
                                    // status are updated together, so both stay in step with the
                                    // validated state.
                                    AppConfig.fingerprintPwd = encryptPwd
                                    SpHelper.saveValue("fingerprint_switch" + AppConfig.userPhone, status)
                                }
                            }
                        }
                    }

                })
            }.show()

    }


    override fun bindLayout() = R.layout.activity_biological_pay
}
