package pl.edu.sybeto.synat.portal.renderers;

public class DashboardRenderer {
}
