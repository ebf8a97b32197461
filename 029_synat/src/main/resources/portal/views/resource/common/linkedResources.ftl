<#import "/lib.ftl" as l>
<@l.page title="Resource common linked resources">
<@l.model/>
</@l.page>
