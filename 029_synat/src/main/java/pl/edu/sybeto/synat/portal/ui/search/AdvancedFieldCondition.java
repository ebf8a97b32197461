package pl.edu.sybeto.synat.portal.ui.search;

public class AdvancedFieldCondition {
}
