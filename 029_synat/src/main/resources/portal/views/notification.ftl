<#import "/lib.ftl" as l>
<@l.page title="Portal">
<p><a href="${nextPage!}">Continue</a></p>
</@l.page>
