<#import "/lib.ftl" as l>
<@l.page title="Site unavailable">
<p>The portal is not available at the moment. Please try again later.</p>
</@l.page>
