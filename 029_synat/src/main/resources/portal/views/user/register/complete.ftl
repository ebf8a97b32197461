<#import "/lib.ftl" as l>
<@l.page title="Registration complete">
<p>Your account has been created. We have sent you an e-mail with a link that activates it.</p>
</@l.page>
