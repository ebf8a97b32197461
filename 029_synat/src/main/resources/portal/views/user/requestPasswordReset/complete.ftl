<#import "/lib.ftl" as l>
<@l.page title="Password reset requested">
<p>We have sent a link to ${email!} with which you can set a new password.</p>
</@l.page>
