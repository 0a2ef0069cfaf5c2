/*
 * Chat screen where the message field and an emoji panel share the space below the conversation.
 * Two flags track which of them is open: tapping the emoji button hides the soft keyboard first if
 * the flag says it is open, then shows the panel. Touching the text field asks for the keyboard
 * and hides the panel. The keyboard starts hidden when the screen opens.
 */
package com.brivovo.beiduodoctor;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

//医生 咨询就诊 --- 聊天界面
public class ConsultDetailActivity extends BaseActivity {
	
	
	/**
	 * 标志输入法的开关状态
	 */
	private boolean isKeyBoardOpen = false;
	
	/**
	 * 标志表情view的开关状态
	 */
	private boolean isFaceViewOpen = false;
	/**
	 * 表情选择按钮
	 */
	private ImageView addFaceBtn;
	/**
	 * 表情选择View
	 */
	private LinearLayout faceLayout;
	/**
	 * 编辑消息文本框
	 */
	private EditText msgText;
	
	private ImageView back_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This keeps the keyboard closed on entry, which matches the initial false value of
		// isKeyBoardOpen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_consult_detail);
		initUI();
	}

	private void initUI() {
		addFaceBtn = (ImageView)findViewById(R.id.add_face_btn);
		faceLayout = (LinearLayout)findViewById(R.id.face_layout);
		msgText = (EditText)findViewById(R.id.msg_text);
		back_btn =(ImageView)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		addFaceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag reflects only what this class last asked for, not the keyboard's real
				// state.
				if (isKeyBoardOpen) {// 输入法是打开的
					InputMethodManager mInputManager = (InputMethodManager) ConsultDetailActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// 隐藏键盘
					mInputManager.hideSoftInputFromWindow(
							ConsultDetailActivity.this.msgText.getWindowToken(), 0);
					isKeyBoardOpen = false;
				}
				showFaceView();
			}
		});
		msgText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager mInputManager = (InputMethodManager) ConsultDetailActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 显示键盘
				isKeyBoardOpen = mInputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				if (isKeyBoardOpen) {
					closeFaceView();
				}
				// The flag is set to true even when showSoftInput returned false.
				isKeyBoardOpen  = true;
				// Returning false leaves the touch to the EditText, so it still takes focus and
				// places the cursor.
				return false;
			}
		});
		
	}
	
	/**
	 * 关闭表情view
	 */
	public void closeFaceView() {
		faceLayout.setVisibility(View.GONE);
		isFaceViewOpen = false;
	}

	/**
	 * 显示表情view
	 */
	public void showFaceView() {
		faceLayout.setVisibility(View.VISIBLE);
		isFaceViewOpen = true;
	}
}
