<#import "/lib.ftl" as l>
<@l.page title="Confirm that you are a person">
<p>Many requests came from your address. Answer the challenge to go on.</p>
<form method="post" action="${rc.contextPath}${redirectURI!"/"}">
<input type="hidden" name="humanIdentificationCaptcha" value="1"/>
<input type="hidden" name="redirectURI" value="${redirectURI!"/"}"/>
<input type="hidden" name="method" value="${method!"GET"}"/>
<#-- the parameters of the stopped request: its query (the request's parameters) and its other parameters (sourceParams) -->
<#list RequestParameters?keys as k><#if !(sourceParams?? && sourceParams[k]??)><input type="hidden" name="${k}" value="${RequestParameters[k]}"/></#if></#list>
<#if sourceParams??><#list sourceParams?keys as k><#list sourceParams[k] as v><input type="hidden" name="${k}" value="${v}"/></#list></#list></#if>
<@l.recaptcha/>
<p><input type="submit" value="Go on"/></p>
</form>
</@l.page>
