<#import "/lib.ftl" as l>
<@l.page title="Resource common references">
<@l.model/>
</@l.page>
