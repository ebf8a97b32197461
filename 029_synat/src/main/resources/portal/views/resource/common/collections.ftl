<#import "/lib.ftl" as l>
<@l.page title="Resource common collections">
<@l.model/>
</@l.page>
