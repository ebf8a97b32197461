package pl.edu.sybeto.synat.portal.components;

public class DataAmountCounter {
}
