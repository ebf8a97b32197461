package pl.edu.sybeto.synat.common.web;

public class HttpContent {
}
