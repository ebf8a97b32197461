<#import "/lib.ftl" as l>
<@l.page title="Password reset requested">
<p>If ${email!} belongs to an account, we have sent it a link with which you can set a new password.</p>
</@l.page>
