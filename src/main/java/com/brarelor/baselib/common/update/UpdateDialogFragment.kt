/*
 * Shows an app update prompt built from an UpdateBean carried in the fragment arguments, with the
 * version name and an HTML description. Cancel hides it and stores a per-version "closed" flag in
 * shared preferences. Confirm asks for storage permissions, and when they are granted it downloads
 * the APK through Retrofit into the app's external "apk" folder. A ProgressDialog shows the
 * download in KB, and when the file is fully written it is handed to PackageUtils.installApk. The
 * fragment itself is dismissed right after the permission result, whatever the result is.
 */
package com.brarelor.baselib.common.update

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.text.HtmlCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brarelor.baselib.BaseApplication
import com.brarelor.baselib.common.update.bean.UpdateBean
import com.brarelor.baselib.databinding.BaseLibDialogUpdateBinding
import com.brarelor.baselib.http.CommonHttpService
import com.brarelor.baselib.utils.BaseLibSharedPUtils
import com.brarelor.baselib.utils.PackageUtils
import com.brarelor.module_basis.download.DownloadProgressHandler
import com.brarelor.module_basis.download.ProgressHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * The public no-argument constructor is the one FragmentManager uses to rebuild the fragment.
 */
class UpdateDialogFragment() : AppCompatDialogFragment() {

    // The bean travels in the arguments, so the system can make the dialog again after a recreation.
    constructor(updateData: UpdateBean) : this() {
        arguments = Bundle().apply { putSerializable("update_data", updateData) }
    }

    companion object {
        const val DIALOG_UPDATE = "dialog_update"
    }

    /**
     * Read lazily on first use; requireArguments() throws if the fragment was made through the
     * empty constructor without arguments.
     */
    private val updateData by lazy { requireArguments().getSerializable("update_data") as UpdateBean }

    private lateinit var binding: BaseLibDialogUpdateBinding
    /**
     * Created on the first confirm click, so the fragment must be attached to an activity at that
     * moment.
     */
    private val rxPermissions: RxPermissions by lazy { RxPermissions(requireActivity()) }

    /**
     * The dialog starts empty; the inflated layout is attached to it through setView at the end of
     * onViewCreated.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext()).create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BaseLibDialogUpdateBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With cancel disabled, back and outside touches do nothing, so only the two buttons close
        // the prompt.
        setCancelable(false)
        //加载数据
        binding.tvVersion.text = updateData.name + " 更新功能"
        binding.tvDes.text = HtmlCompat.fromHtml(updateData.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.btCancel.setOnClickListener {
            dismiss()
            // The key joins the prefix and the version name, so version "2.1" gives
            // "sp_key_user_close2.1" and a decline only covers that version.
            BaseLibSharedPUtils.setValue("sp_key_user_close" + updateData.name, true)
        }
        binding.btConfirm.setOnClickListener {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe {
                    // RxPermissions emits true only when every requested permission is granted;
                    // either way the fragment is dismissed after download() has been started.
                    if (it) {
                        download()
                    }
                    dismiss()
                }
        }
        // When the fragment is used as a plain embedded view, showsDialog is false and there is no
        // dialog to attach the layout to.
        if (showsDialog) {
            (requireDialog() as AlertDialog).setView(binding.root)
        }
    }

    private fun download() {
        // This progress dialog is independent of the fragment, which is dismissed right after
        // download() returns, so it outlives the prompt.
        val dialog = ProgressDialog(context)
        dialog.setProgressNumberFormat("%1d KB/%2d KB")
        dialog.setTitle("下载")
        dialog.setMessage("正在下载，请稍候...")
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        dialog.setCancelable(false)
        dialog.show()
        val builder = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://www.update.example/")
        val okHttpClient = ProgressHelper.addProgress(null)
        val retrofit = builder.client(okHttpClient.build()).build()
        val service = retrofit.create(CommonHttpService::class.java)
        // The current time in milliseconds names the file, so every download writes a new file;
        // the !! throws if the application or its external files folder is null.
        val apkPath =
            BaseApplication.getApplication()?.getExternalFilesDir("apk")!!.absolutePath + "/" + System.currentTimeMillis() + ".apk"
        ProgressHelper.setProgressHandler(object : DownloadProgressHandler() {
            override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                // Both values are divided by 1024 to match the KB format, so 3,145,728 bytes gives
                // a max of 3072 and any remainder is dropped.
                dialog.max = (contentLength / 1024).toInt()
                dialog.progress = (bytesRead / 1024).toInt()
            }
        })
        val call = service.download(updateData.url)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // A missing body turns into an IOException carrying the HTTP code, so it takes
                    // the same path as a failed write.
                    val inputStream = (response.body() ?: throw IOException("HTTP " + response.code())).byteStream()
                    val apkFile = File(apkPath)
                    val fos = FileOutputStream(apkFile)
                    val bis: InputStream = BufferedInputStream(inputStream)
                    val buffer = ByteArray(1024)
                    var length: Int
                    // Each pass copies at most 1024 bytes, and read() returns -1 at the end of the
                    // stream, which stops the loop.
                    while (bis.read(buffer).also { length = it } != -1) {
                        fos.write(buffer, 0, length)
                        fos.flush()
                    }
                    fos.close()
                    bis.close()
                    inputStream.close()
                    // Install is only reached after the streams are closed, so the whole APK is on
                    // disk first.
                    PackageUtils.installApk(BaseApplication.getApplication() as Context, apkFile)
                    dialog.dismiss()
                } catch (e: IOException) {
                    e.printStackTrace()
                    dialog.dismiss()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A network failure only closes the progress dialog; nothing else is shown.
                dialog.dismiss()
            }
        })
    }
}
