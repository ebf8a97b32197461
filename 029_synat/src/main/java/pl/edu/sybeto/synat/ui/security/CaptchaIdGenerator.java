package pl.edu.sybeto.synat.ui.security;

public class CaptchaIdGenerator {
}
