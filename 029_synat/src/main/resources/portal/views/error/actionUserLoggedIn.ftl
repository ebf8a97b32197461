<#import "/lib.ftl" as l>
<@l.page title="Log out first">
<p>This link is for a user who is not logged in. <a href="${rc.contextPath}/logout">Log out</a> and open it again.</p>
</@l.page>
