/*
 * Runs a full-screen front-camera capture screen with CameraX and returns a processed photo to the
 * caller. onCreate builds the views, then either starts the camera or requests the camera
 * permission, and a granted result starts it. A shutter press saves a photo into the private files
 * directory. The saved file is compressed, passed through a rotation helper if wider than tall,
 * shown in an overlay, and written to a second file through a Handler post. Confirming returns
 * that second file's path with result code 122, while retaking only hides the overlay.
 */
package com.cyvalor.stjp.student.newcar.study

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.OutputFileOptions
import androidx.camera.core.ImageCapture.OutputFileResults
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import com.cyvalor.stjp.student.R
import com.cyvalor.stjp.student.utils.Out
import java.io.ByteArrayOutputStream
import java.io.File

class TakePhotoActivity :AppCompatActivity(){
    var context:Context?=null
    lateinit var popupWindow: PopupWindow
    /**
     * The second, processed image; each successful capture assigns it a new file and replaces the
     * earlier value.
     */
    var compressedFile: File? = null
    /**
     * Request code for the camera permission; onRequestPermissionsResult starts the camera only
     * when this code comes back granted.
     */
    private val REQ_CODE = 1
    private var surfacePreview: PreviewView? = null
    var rl_showpic: RelativeLayout? = null
    var tx_retake: TextView? = null
    var tx_ok: TextView? = null
    var iv_data: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        context=this
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.layout_acty_takephoto)
        initView()
        initData()
        setListener()
        // Created on the main thread, so its posted runnables run on the main looper; it only has
        // to exist by the first capture callback.
        hd = Handler()

    }

    private fun setListener() {
        // Only valid after a capture has succeeded, since file and compressedFile are assigned in
        // takePhoto's success path.
        tx_ok !!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val resultIntent = Intent()
                // compressedFile is the compressed, possibly rotated copy. The raw capture in file is
                // not returned.
                resultIntent.putExtra("filepath",compressedFile!!.absolutePath)
                Out.out(">>>>>>图片大小：" + compressedFile!!.length() + "    " + file!!.length())
                // Callers read the photo path from the "filepath" extra when the result code is
                // 122.
                setResult(122, resultIntent)
                finish()
            }

        })
        tx_retake!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Hiding the overlay shows the live preview again; the next capture replaces both
                // file and compressedFile.
                rl_showpic!!.visibility=View.GONE
            }

        })
    }

    private fun initView() {
        surfacePreview= findViewById(R.id.surfacePreview);
        rl_showpic=findViewById(R.id.rl_showpic)
        tx_retake =findViewById(R.id.tx_retake)
        tx_ok=findViewById(R.id.tx_ok)
        iv_data=findViewById(R.id.iv_data)
    }

    private fun initData() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            System.out.println("===>需要权限")
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {
                System.out.println("===>shouldShowRequestPermissionRationale")
            } else {
                System.out.println("===>not shouldShowRequestPermissionRationale")
            }
            // The camera starts later in onRequestPermissionsResult; the rationale check above
            // only logs and does not change the flow.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.CAMERA
                ),
                REQ_CODE
            )
        } else {
            System.out.println("===>已经获取到了权限")
            startCamera()
        }
    }

    private lateinit var preview //预览Preview 用来将你的CameraX部分接到你的UI上可见  它与自动曝光自动对焦(3A)方面的表现也有关
            : Preview
    private var imageCapture //用来调用CameraX的takePicture方法
            : ImageCapture? = null
    private lateinit var camera: Camera
    private fun startCamera() {
        System.out.println("打开相机")
        val cameraProviderFuture //CameraX与LifecycleOwner的声明周期绑定 无需手动开相机和关相机
                : ListenableFuture<ProcessCameraProvider> = ProcessCameraProvider.getInstance(this)
        val cameraProvider: ProcessCameraProvider
        // get() waits for the provider future on the calling thread before any use case is built.
        cameraProvider = cameraProviderFuture.get()
        preview = Preview.Builder().build()
        imageCapture = ImageCapture.Builder().build() //创建实例
        surfacePreview!!.setRotation(0F)
        surfacePreview!!.setScaleType(PreviewView.ScaleType.FILL_CENTER)
        val cameraSelector: CameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()
        try {
            // Unbinding first removes use cases left from an earlier bind, so binding again does
            // not conflict.
            cameraProvider.unbindAll()
            // A failure here is only logged by the catch, leaving the preview blank and
            // imageCapture unbound.
            camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture!!
            )
            preview?.setSurfaceProvider(
                surfacePreview?.createSurfaceProvider(
                    camera?.cameraInfo
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            System.out.println("Use case绑定失败")
        }
    }

    var file: File? = null
    var hd:Handler?=null
    private fun takePhoto() {
        try {
            // A timestamped name keeps each capture distinct, for example time 123 gives filesDir
            // plus "/123test.jpg".
            val path = filesDir.absolutePath + "/" + System.currentTimeMillis() + "test.jpg";
            Out.out(">>>>>>>>拍照路径为：" + path)
            file = File(path);
            val outputFileOptions: OutputFileOptions = OutputFileOptions.Builder(file!!).build()
            // The callback runs on the main executor, so it may touch views directly; if
            // imageCapture is null, nothing is captured and no callback comes.
            imageCapture?.takePicture(
                outputFileOptions,
                ContextCompat.getMainExecutor(this),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(output: OutputFileResults) {
                        Out.out("拍照成功==" + file!!.length())
                        rl_showpic!!.visibility=View.VISIBLE
                        // The raw capture in file is passed with 765000 to
                        // Out.compressBmpFileToTargetSize2, and the returned bitmap is what gets
                        // shown and saved.
                        var bitmap= Out.compressBmpFileToTargetSize2(file,765000)
                        Out.out(">>>>>>>bitmap.width=" + bitmap.width + "  bitmap.height=" + bitmap.height)
                        // A landscape result such as 1280x720 goes through
                        // Out.rotateBitmapByDegree with 90 before display; a 720x1280 or square
                        // one is shown as is.
                        if (bitmap.width> bitmap.height){
                            bitmap= Out.rotateBitmapByDegree(bitmap,90)
                            if (iv_data!=null){
                                iv_data!!.setImageBitmap(bitmap)
                            }
                        }else{
                            if (iv_data!=null){
                                iv_data!!.setImageBitmap(bitmap)
                            }
                        }
                        // A fresh timestamp gives the processed copy its own name next to the raw
                        // file, for example filesDir plus "/124test2.jpg".
                        val compressedPath = filesDir.absolutePath + "/" + System.currentTimeMillis() + "test2.jpg";
                        compressedFile= File(compressedPath)
                        if (hd!=null){
                            // The write is posted, so it runs after this callback returns; if hd
                            // is null, the processed image is not written.
                            hd!!.post(object :Runnable{
                                override fun run() {
                                    Out.out(">>>>>>>>保存图片路径为：" + compressedFile!!.absolutePath)
                                    Out.saveImage(compressedFile!!.absolutePath,bitmap)

                                }
                            })
                        }
                    }

                    override fun onError(exc: ImageCaptureException) {
                        val msg = "Photo capture failed: " + exc.message
                        // Failures are only printed: the overlay stays hidden and no result is
                        // set.
                        System.out.println(msg)
                    }
                })
        } catch (e:Exception){
            Out.out("异常信息2："+e.message)
        }
    }

    fun getImgBase64(imageView: ImageView): String {
        // The cast needs a BitmapDrawable; any other drawable, or none, makes it throw.
        val bitmap: Bitmap = (imageView.getDrawable() as BitmapDrawable).getBitmap()
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect; NO_WRAP below keeps the Base64
        // text on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val imgBytes: ByteArray = byteArrayOutputStream.toByteArray()
        val data: String = Base64.encodeToString(imgBytes, Base64.NO_WRAP)
        Out.out(">>>>>>>>>>打印base64长度>>"+ data.length);
        return data
    }

    /**
     * Public with a single View parameter, the signature Android requires for a layout onClick
     * handler; a capture runs only when Out.isFastClick() returns true.
     */
    fun startTake(view:View){
        if (Out.isFastClick()){
            takePhoto()
        }
    }

    fun doCancle(view: View) {
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because a single permission was requested; a denial
        // just logs and leaves the preview empty.
        if (requestCode == REQ_CODE && grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera()
            System.out.println("权限获取成功")
        } else {
            System.out.println("你拒绝了权限")
        }
    }

    /**
     * The camera use cases need no release here because they were bound to this activity's
     * lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
