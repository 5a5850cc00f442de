package com.fentenix.account.ui;

/**
 * 为 SetNewPasswordPage 的日志标签命名（其 TAG 为本类的简单类名）
 */
final class SetPasswordPageTag {
	private SetPasswordPageTag() {
	}
}
