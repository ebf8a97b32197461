package pl.edu.sybeto.synat.portal.web.viewhandlers;

public class ResourcesFilterParametersVH {
}
